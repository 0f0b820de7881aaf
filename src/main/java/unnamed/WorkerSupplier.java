/*
 * Kotlin no-argument function that, when invoked, returns the result of the stored worker's c
 * method in mode 0, or of its d method in any other mode.
 */
package unnamed;

import androidx.work.Worker;

import kotlin.jvm.functions.Function0;

public final class WorkerSupplier implements Function0
{
    public final int mode;

    public final Worker worker;

    public WorkerSupplier(final Worker worker, final int mode)
    {
        super();
        this.mode = mode;
        this.worker = worker;
    }

    @Override
    public final Object invoke()
    {
        switch(mode) {
            case 0:
                return worker.c();
            default:
                return worker.d();
        }
    }
}
