/*
 * Gives each thread its own new empty HashSet the first time that thread calls get, and again
 * after remove; the kind makes no difference to the result.
 */
package unnamed;

import java.util.HashSet;

public final class ThreadLocalSet extends ThreadLocal {
    public final ThreadSetOwner owner;
    public final int kind;

    public ThreadLocalSet(ThreadSetOwner owner, int kind) {
        super();
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object initialValue() {
        switch (this.kind) {
            case 0: {
                return new HashSet<>();
            }
            default: {
                return new HashSet<>();
            }
        }
    }
}
