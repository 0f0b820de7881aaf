/*
 * Supplier that calls a static AbstractNetwork helper on the stored object each time get runs:
 * kind 0 uses e, and any other kind uses g. The stored object is passed untyped, as it is.
 */
package unnamed;

import com.google.common.base.Supplier;
import com.google.common.graph.AbstractNetwork;

public final class NetworkSupplier implements Supplier {
    public final int kind;
    public final Object network;

    public NetworkSupplier(Object obj, int i) {
        this.kind = i;
        this.network = obj;
    }

    @Override // com.google.common.base.Supplier
    public final Object get() {
        int i = this.kind;
        Object obj = this.network;
        switch (i) {
            case 0:
                return AbstractNetwork.e(obj);
            default:
                return AbstractNetwork.g(obj);
        }
    }
}
