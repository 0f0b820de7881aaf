/*
 * Supplier that builds a new collection from the stored source on each get. Kind 0 builds a list
 * multimap, kind 1 a set multimap, and any other kind calls ImmutableSortedMultiset.d with the
 * source as a Comparator. The source must match the kind, because it is cast without a check.
 */
package unnamed;

import com.google.common.collect.ImmutableSortedMultiset;
import com.google.common.collect.MultimapBuilder;

import java.util.Comparator;
import java.util.function.Supplier;

public final class MultimapSupplier implements Supplier {
    public final int kind;
    public final Object source;

    public MultimapSupplier(Object obj, int i) {
        this.kind = i;
        this.source = obj;
    }

    @Override // java.util.function.Supplier
    public final Object get() {
        int i = this.kind;
        Object obj = this.source;
        switch (i) {
            case 0:
                return ((MultimapBuilder.ListMultimapBuilder) obj).build();
            case 1:
                return ((MultimapBuilder.SetMultimapBuilder) obj).build();
            default:
                return ImmutableSortedMultiset.d((Comparator) obj);
        }
    }
}
