// Stand-in for firebase-jobdispatcher's JobService (not served): a start of the service runs the job named in the intent.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    /** Extra of the start intent: the tag of the job to run. */
    public static final String EXTRA_TAG = "com.firebase.jobdispatcher.TAG";

    /** Starts the job; true while work goes on in the background. */
    public abstract boolean onStartJob(JobParameters job);

    /** The job is stopped before it finished; true to have it run again. */
    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        final String tag = intent == null ? null : intent.getStringExtra(EXTRA_TAG);
        if (!onStartJob(new JobParameters() {
            @Override
            public String getTag() {
                return tag;
            }
        })) {
            stopSelf(startId);
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
