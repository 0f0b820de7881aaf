/*
 * Acts as a three-argument callback taking a cause, a value and a coroutine context, and releases
 * one captured object. Depending on kind, the UI preferences flow handler receives the cause, the
 * semaphore runs e(), or the mutex field h is cleared and b(null) is called. Each branch returns
 * Unit.INSTANCE.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;
import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

import kotlin.Unit;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function3;

import kotlinx.coroutines.CancellableContinuationImpl;
import kotlinx.coroutines.sync.MutexImpl;
import kotlinx.coroutines.sync.SemaphoreAndMutexImpl;

// Cancellation handler (cause, value, context) -> Unit; `kind` selects what is released.
public final class CoroutineCancelHandler implements Function3 {
    public final int kind;
    public final Object target;

    /**
     * Builds the kind-2 handler for a mutex, so a call goes through the default branch.
     */
    public CoroutineCancelHandler(MutexImpl mutex, MutexImpl.CancellableContinuationWithOwner owner) {
        kind = 2; this.target = mutex;
    }

    public CoroutineCancelHandler(Object target, int i) {
        kind = i; this.target = target;
    }

    @Override
    public final Object invoke(Object causeArg, Object valueArg, Object contextArg) {
        Unit result = Unit.INSTANCE;
        switch (kind) {
        case 0: {
            UiPreferencesFlowHandler flowHandler = (UiPreferencesFlowHandler) target;
            Throwable cause = (Throwable) causeArg;
            CoroutineContext context = (CoroutineContext) contextArg;
            AtomicIntegerFieldUpdater updater = CancellableContinuationImpl.f;
            flowHandler.invoke(cause);
            return result;
        }
        case 1: {
            SemaphoreAndMutexImpl semaphoreAndMutexImpl = (SemaphoreAndMutexImpl) target;
            Throwable cause2 = (Throwable) causeArg;
            Unit unit = (Unit) valueArg;
            CoroutineContext context2 = (CoroutineContext) contextArg;
            AtomicReferenceFieldUpdater updater2 = SemaphoreAndMutexImpl.c;
            // The cause is not consulted; e() runs on the semaphore for every call.
            semaphoreAndMutexImpl.e();
            return result;
        }
        default: {
            MutexImpl mutexImpl = (MutexImpl) target;
            Throwable cause3 = (Throwable) causeArg;
            Unit unit2 = (Unit) valueArg;
            CoroutineContext context3 = (CoroutineContext) contextArg;
            // The field h is set to null through its updater before b(null) runs, so b sees the
            // cleared field.
            MutexImpl.h.set(mutexImpl, (Object) null);
            mutexImpl.b(null);
            return result;
        }
        }
    }
}
