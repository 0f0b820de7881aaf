package unnamed;

import androidx.arch.core.executor.ArchTaskExecutor;

import java.util.concurrent.Executor;

public final class ArchExecutor implements Executor {
    // 0 runs the task directly, any other value hands it to the arch task executor
    public final int kind;

    public ArchExecutor(int kind) {
        this.kind = kind;
    }

    @Override // java.util.concurrent.Executor
    public final void execute(Runnable runnable) {
        switch (this.kind) {
            case 0: {
                // Runs synchronously, so execute returns only after the task finishes, and the
                // task's exceptions reach the caller.
                runnable.run();
                return;
            }
            default: {
                ArchTaskExecutor.a().a.b.execute(runnable);
                return;
            }
        }
    }
}
