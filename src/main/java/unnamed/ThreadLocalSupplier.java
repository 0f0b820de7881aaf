package unnamed;

import java.util.WeakHashMap;
import java.util.function.Supplier;

// ThreadLocal whose initial value comes from the captured supplier, or is a fresh WeakHashMap.
public final class ThreadLocalSupplier extends ThreadLocal {
    public final int kind;
    public final Supplier supplier;

    public ThreadLocalSupplier(Supplier s, int i) {
        kind = i;
        supplier = s;
    }

    @Override
    public final Object initialValue() {
        switch (kind) {
        case 0:
            return ((CollectionSupplier) supplier).get();
        case 1:
            ((CollectionSupplier) supplier).getClass(); // null check
            // Each thread gets its own map. For this kind the supplier is only checked for null,
            // never called.
            return new WeakHashMap();
        default:
            return ((androidx.emoji2.text.flatbuffer.a_2) supplier).get();
        }
    }
}
