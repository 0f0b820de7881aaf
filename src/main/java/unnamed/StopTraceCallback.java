/*
 * Callback that runs with the Throwable a worker finished with. When that Throwable is a
 * WorkerStoppedException, it copies the stop reason into the worker's atomic field c. Then, if
 * tracing is enabled and a tag is set, it passes the tag and the hash code of workerWrapper.a to
 * Trace.b. It always returns Unit, so callers get no result.
 */
package unnamed;

import androidx.tracing.Trace;
import androidx.work.ConfigurationKt$createDefaultTracer$tracer$1;
import androidx.work.ListenableWorker;
import androidx.work.impl.WorkerStoppedException;
import androidx.work.impl.WorkerWrapper;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class StopTraceCallback implements Function1 {
    public final ListenableWorker worker;
    public final boolean traceEnabled;
    public final String traceTag;
    public final WorkerWrapper workerWrapper;

    public StopTraceCallback(ListenableWorker listenableWorker, boolean traceEnabled, String traceTag, WorkerWrapper workerWrapper) {
        this.worker = listenableWorker;
        this.traceEnabled = traceEnabled;
        this.traceTag = traceTag;
        this.workerWrapper = workerWrapper;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // A null argument is not a WorkerStoppedException, so it goes straight to the tracing
        // step.
        Throwable th = (Throwable) obj;
        if (th instanceof WorkerStoppedException) {
            int i = ((WorkerStoppedException) th).a;
            ListenableWorker listenableWorker = this.worker;
            // keeps only the first stop reason
            listenableWorker.c.compareAndSet(-256, i);
        }
        if (this.traceEnabled) {
            String str = this.traceTag;
            if (str != null) {
                WorkerWrapper workerWrapper = this.workerWrapper;
                ConfigurationKt$createDefaultTracer$tracer$1 tracer = workerWrapper.e.m;
                int hashCode = workerWrapper.a.hashCode();
                // getClass works as a null check on the tracer before Trace.b runs.
                tracer.getClass();
                Trace.b(hashCode, str);
            }
        }
        return Unit.INSTANCE;
    }
}
