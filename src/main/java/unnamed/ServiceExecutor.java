/*
 * An Executor bound to one Guava Service that hands every task to a static helper on the service's
 * class. Kind 0 uses AbstractExecutionThreadService.a and any other kind uses
 * AbstractIdleService.a. The stored Service must be of the matching subclass, otherwise execute
 * throws ClassCastException.
 */
package unnamed;

import com.google.common.util.concurrent.AbstractExecutionThreadService;
import com.google.common.util.concurrent.AbstractIdleService;
import com.google.common.util.concurrent.Service;

import java.util.concurrent.Executor;

public final class ServiceExecutor implements Executor {
    public final int kind;

    public final Service service;

    public ServiceExecutor(Service service, int i) {
        this.kind = i;
        this.service = service;
    }

    @Override
    public final void execute(Runnable runnable) {
        switch (this.kind) {
            case 0:
                AbstractExecutionThreadService.a((AbstractExecutionThreadService) this.service, runnable);
                return;
            default:
                AbstractIdleService.a((AbstractIdleService) this.service, runnable);
                return;
        }
    }
}
