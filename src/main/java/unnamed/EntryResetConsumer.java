/*
 * Consumer with two modes. Kind 0 only checks that the element is non-null and throws
 * NullPointerException if it is not. Any other kind resets a Hashtable entry by setting a and b to
 * Undefined and c to true.
 */
package unnamed;

import com.google.common.base.Preconditions;

import java.util.function.Consumer;

import org.mozilla.javascript.Hashtable;
import org.mozilla.javascript.Undefined;

public final class EntryResetConsumer implements Consumer {
    public final int kind;

    public EntryResetConsumer(int i) {
        this.kind = i;
    }

    @Override // java.util.function.Consumer
    public final void accept(Object obj) {
        switch (this.kind) {
            case 0:
                Preconditions.checkNotNull(obj);
                return;
            default:
                Hashtable.Entry entry = (Hashtable.Entry) obj;
                Object undefined = Undefined.a;
                entry.a = undefined;
                entry.b = undefined;
                entry.c = true;
                return;
        }
    }
}
