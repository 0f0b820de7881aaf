/*
 * Static helpers: one sets a JobInfo builder's trace tag in place, and the other does nothing.
 */
package unnamed;

import android.app.job.JobInfo;

public abstract class TraceTagHelper {
    public static void setTraceTag(JobInfo.Builder builder, String traceTag) {
        builder.setTraceTag(traceTag);
    }

    public static void noOp() {
    }
}
