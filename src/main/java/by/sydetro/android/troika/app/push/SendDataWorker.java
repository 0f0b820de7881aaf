/*
 * Starts an asynchronous call on the application object, then blocks the worker thread until a
 * callback sets finished, polling once a second. The result depends on whether that callback last
 * saw a non-null ticket id. The two volatile flags are the only state shared between the callbacks
 * and the polling loop.
 */
package by.sydetro.android.troika.app.push;

import android.content.Context;

import androidx.work.Worker;
import androidx.work.WorkerParameters;
import androidx.work.c;

import by.sydetro.android.troika.app.TroikaApplication;
import by.sydetro.android.troika.troikasdk.data.ExtendedTicketData;

import java.util.List;

import unnamed.gn3;
import unnamed.sm3;

public class SendDataWorker extends Worker {
    /**
     * Volatile so the polling loop sees writes made by callbacks on another thread.
     */
    public volatile boolean finished = false;
    public volatile boolean success = false;

    /**
     * Cast to TroikaApplication in p, so it must be that application instance or the cast throws.
     */
    public final Context context;
    public SendDataWorker(Context context, WorkerParameters workerParams) {
        super(context, workerParams);
        this.context = context;
    }

    @Override
    public c.a p() {
        // Reset before the call so an earlier value cannot decide this run's result.
        success = false;
        ((TroikaApplication)context).w().M7(new gn3() {

            @Override
            public void i(String ticketId, boolean attempted) {
                success = ticketId != null;
                // A report with attempted false still records success but keeps the loop waiting
                // for a later report.
                if (attempted)
                    finished = true;
            }

            @Override
            public void p(String barCode, String messageToUser, sm3 logo) {
            }

            @Override
            public void a(Exception exception) {
                // An exception ends the wait with the non-success result.
                success = false;
                finished = true;
            }

            @Override
            public void s(String messageToUser, int status) {
            }

            @Override
            public void c(String reason) {

            }
            @Override
            public void w() {
            }
            @Override
            public void D() {

            }

            @Override
            public void n(List<ExtendedTicketData> tickets) {

            }

        });

        // Block the worker thread until the callback reports completion
        while (!finished){
            try {
                Thread.sleep(1000);
            } catch (InterruptedException e) {
                // Interruption ends the wait and takes the non-success return.
                e.printStackTrace();
                Thread.currentThread().interrupt();
                return c.a.a();
            }
        }

        // Read only after finished is true, so it holds the last value written by i or a.
        if (success){
            return c.a.c();
        }
        return c.a.a();
    }
}
