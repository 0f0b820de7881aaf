package unnamed;

import by.sydetro.android.troika.troikasdk.salepoint.SalePoint;
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridgeImpl;

import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;

public final class RunnableTask implements Runnable {
    public final int kind;

    public final Object owner;
    public final int value;
    public final Object data;
    public final Object callback;

    /**
     * This overload always sets kind 0, so run() forwards its int, bytes and callback to
     * getNewTicket.
     */
    public RunnableTask(SalePointBridgeImpl salePointBridgeImpl, int i, byte[] bytes, SalePoint.WriteCallback writeCallback) {
        this.kind = 0;
        this.owner = salePointBridgeImpl;
        this.value = i;
        this.data = bytes;
        this.callback = writeCallback;
    }

    @Override
    public final void run() {
        // kind is fixed by which constructor ran, so each cast below matches the stored types.
        switch (this.kind) {
            case 0:
                SalePointBridgeImpl salePointBridgeImpl = (SalePointBridgeImpl) this.owner;
                int i = this.value;
                byte[] bytes = (byte[]) this.data;
                SalePoint.WriteCallback writeCallback = (SalePoint.WriteCallback) this.callback;
                SalePointBridgeImpl.getNewTicket(salePointBridgeImpl, i, bytes, writeCallback);
                return;
            default:
                Uploader uploader = (Uploader) this.owner;
                TransportContext transportContext = (TransportContext) this.data;
                Runnable runnable = (Runnable) this.callback;
                Uploader.i(uploader, transportContext, this.value, runnable);
                return;
        }
    }

    /**
     * This overload always sets kind 1. Fields are assigned in another order but fill the same
     * slots as the other constructor.
     */
    public RunnableTask(Uploader uploader, TransportContext transportContext, int i, Runnable runnable) {
        this.kind = 1;
        this.owner = uploader;
        this.data = transportContext;
        this.value = i;
        this.callback = runnable;
    }
}
