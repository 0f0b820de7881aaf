/*
 * Runnable that sets the shared AtomicBoolean to true. Both kind branches do the same, so kind
 * does not change behaviour; other threads reading the flag see the write.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicBoolean;

public final class FlagSetTask implements Runnable {
    public final int kind;
    public final AtomicBoolean flag;

    public FlagSetTask(AtomicBoolean flag, int kind) {
        this.kind = kind;
        this.flag = flag;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 0:
                this.flag.set(true);
                return;
            default:
                this.flag.set(true);
                return;
        }
    }
}
