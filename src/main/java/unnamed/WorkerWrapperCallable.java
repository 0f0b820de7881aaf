/*
 * Callable run against a WorkManager worker wrapper. Mode 0 decides whether the wrapper should
 * stop now: true means stop, false means go ahead. Any other mode tries to claim the work by
 * moving it from ENQUEUED to RUNNING in the DAO, and reports whether that move happened. The
 * caller reads the boxed Boolean in both modes.
 */
package unnamed;

import androidx.work.Logger;
import androidx.work.WorkInfo;
import androidx.work.impl.WorkerWrapper;
import androidx.work.impl.WorkerWrapperKt;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.model.WorkSpecDao;

import java.util.concurrent.Callable;

public final class WorkerWrapperCallable implements Callable
{
    public final int mode;

    public final WorkerWrapper wrapper;

    public WorkerWrapperCallable(final WorkerWrapper wrapper, final int mode)
    {
        super();
        this.mode = mode;
        this.wrapper = wrapper;
    }

    @Override
    public final Object call()
    {
        switch(this.mode) {
            case 0: {
                final WorkSpec workSpec = wrapper.a;
                final WorkInfo.State workState = workSpec.b;
                final String id = workSpec.c;
                final WorkInfo.State state = WorkInfo.State.ENQUEUED;
                // Work in any state other than ENQUEUED is logged and reported as finished, so the
                // caller runs nothing.
                if(workState != state) {
                    final String tag = WorkerWrapperKt.a;
                    Logger.e().a(tag, id + " is not in ENQUEUED state. Nothing more to do");
                    return Boolean.TRUE;
                }
                // The time check applies only when workSpec.c() holds, or when k is above zero for
                // work already known to be ENQUEUED.
                if(workSpec.c() || workSpec.b == state && workSpec.k > 0) {
                    // The getClass call on f only throws if f is null; the current time itself
                    // comes from System.currentTimeMillis.
                    wrapper.f.getClass();
                    // For example, if a() is 10,000 and the clock reads 9,000, the run is delayed
                    // and true is returned; at 10,000 or later the check falls through to false.
                    if(System.currentTimeMillis() < workSpec.a()) {
                        Logger.e().a(WorkerWrapperKt.a,
                                "Delaying execution for " + id + " because it is being executed before schedule.");
                        return Boolean.TRUE;
                    }
                }
                return Boolean.FALSE;
            }
            default: {
                final WorkSpecDao dao = wrapper.i;
                final String id = wrapper.c;
                boolean started;
                // Only work still ENQUEUED is claimed; work in any other state is left untouched
                // and reports false.
                if(dao.j(id) == WorkInfo.State.ENQUEUED) {
                    // The state moves to RUNNING first, and then z and w(-256) run on the same id;
                    // all three writes happen only on this branch.
                    dao.s(WorkInfo.State.RUNNING, id);
                    dao.z(id);
                    dao.w(-256, id);
                    started = true;
                }else {
                    started = false;
                }
                // Boxed to Boolean; true only when this call performed the ENQUEUED-to-RUNNING
                // move.
                return started;
            }
        }
    }
}
