package unnamed;



import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Has no data besides `kind`; all behaviour comes from it. The library kinds (1, 4 and the rest) are
 * moved aside to DelayedActionTaskLibraryInternals.
 */
public final class DelayedActionTask implements Runnable {
    public final int kind;

    public DelayedActionTask(int kind) {
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // Kind 0 always ends by throwing NullPointerException.
                throw null;
            case 2:
            case 3:
                break;
            // Kind 7 falls through to the return below.
            case 7:
            case 5:
            case 6:
                return;
            case 8:
                return;
        }
    }

    /**
     * The object argument is ignored; only `kind` is kept.
     */
    public DelayedActionTask(Object obj, int kind) {
        this.kind = kind;
    }
}
