/*
 * Guava supplier that defers a call on a graph network until get runs. Modes 0 and 1 pass the
 * network and the stored value to two different static helpers.
 */
package unnamed;

import com.google.common.base.Supplier;
import com.google.common.graph.AbstractNetwork;

public final class GuavaSupplier implements Supplier
{
    public final int mode;

    public final Object network;

    public final Object value;

    public GuavaSupplier(final AbstractNetwork network, final Object value, final int mode)
    {
        this.mode = mode;
        this.network = network;
        this.value = value;
    }

    public GuavaSupplier(final Object arg1, final Object arg2)
    {
        // The two-argument constructor sets mode 2 and stores its arguments in the reverse order:
        // the first goes to value and the second to network. This matches the d(value, network)
        // call, which mode 2 and any unmatched mode reach.
        this.mode = 2;
        this.value = arg1;
        this.network = arg2;
    }

    @Override
    public final Object get()
    {
        switch(this.mode) {
            case 0:
                return AbstractNetwork.b((AbstractNetwork)network, value);
            case 1:
                return AbstractNetwork.c((AbstractNetwork)network, value);
            case 2:
        }
        return AbstractNetwork.d(value, network);
    }
}
