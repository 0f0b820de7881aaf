/*
 * Listener that, each time a unit of work finishes, queues a follow-up task on the stored executor
 * instead of doing the work on the calling thread. The task is a SwitchRunnable2 of kind 19 built
 * from the schedulers, the finished work id, the configuration and the database, so all of that
 * work runs on the executor rather than inside onExecuted.
 */
package unnamed;

import androidx.work.Configuration;
import androidx.work.impl.ExecutionListener;
import androidx.work.impl.Schedulers;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.model.WorkGenerationalId;
import androidx.work.impl.utils.taskexecutor.SerialExecutor;

import java.util.List;
import java.util.concurrent.Executor;

public final class WorkExecutionListener implements ExecutionListener {
    public final Executor executor;
    public final List schedulers;
    public final Configuration configuration;
    public final WorkDatabase workDatabase;

    /**
     * The constructor requires a SerialExecutor, but the field stores and uses it as a plain
     * Executor.
     */
    public WorkExecutionListener(SerialExecutor serialExecutor, List list, Configuration configuration, WorkDatabase workDatabase) {
        this.executor = serialExecutor;
        this.schedulers = list;
        this.configuration = configuration;
        this.workDatabase = workDatabase;
    }

    @Override // androidx.work.impl.ExecutionListener
    public final void onExecuted(WorkGenerationalId k, boolean needsReschedule) {
        String tag = Schedulers.a;
        SwitchRunnable2 switchRunnable2 = new SwitchRunnable2(19, this.schedulers, k, this.configuration, this.workDatabase);
        this.executor.execute(switchRunnable2);
    }
}
