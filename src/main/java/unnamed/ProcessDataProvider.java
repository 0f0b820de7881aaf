/*
 * Defers one of two static calls on a ProcessDataManagerImpl until invoked. Kind 0 calls b, any
 * other kind calls a, and each passes the manager given at construction.
 */
package unnamed;

import com.google.firebase.sessions.ProcessDataManagerImpl;

import kotlin.jvm.functions.Function0;

public final class ProcessDataProvider implements Function0 {
    public final int kind;
    public final ProcessDataManagerImpl manager;

    public ProcessDataProvider(ProcessDataManagerImpl processDataManagerImpl, int kind) {
        this.kind = kind;
        this.manager = processDataManagerImpl;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        // Nothing is computed at construction, so each invoke runs the call afresh against the
        // manager's state at that moment.
        switch (this.kind) {
            case 0: {
                return ProcessDataManagerImpl.b(this.manager);
            }
            default: {
                return ProcessDataManagerImpl.a(this.manager);
            }
        }
    }
}
