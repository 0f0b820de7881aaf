/*
 * Guava Function over a fixed Network. Kind 0 returns the incident nodes of the input edge; kind 1
 * passes the network and the input to ImmutableNetwork.i, and any other kind passes them to
 * ImmutableNetwork.j.
 */
package unnamed;

import com.google.common.base.Function;
import com.google.common.graph.ImmutableNetwork;
import com.google.common.graph.Network;

public final class NetworkFunction implements Function {
    public final int kind;
    public final Network network;

    public NetworkFunction(Network network, int i) {
        this.kind = i;
        this.network = network;
    }

    @Override // com.google.common.base.Function
    public final Object apply(Object obj) {
        int i = this.kind;
        Network network = this.network;
        switch (i) {
            case 0:
                return network.incidentNodes(obj);
            case 1:
                return ImmutableNetwork.i(network, obj);
            default:
                return ImmutableNetwork.j(network, obj);
        }
    }
}
