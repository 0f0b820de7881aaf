package by.sydetro.android.troika.app.push;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

import logging.core.Logger;

/**
 * Both overrides always return false, and only onStartJob writes a log line.
 */
public class TroikaJobService extends JobService {

    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Logger.log("Performing long running task in scheduled job");
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
