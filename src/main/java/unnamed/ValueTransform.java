/*
 * Guava Function whose mode decides how the stored target maps an input. Mode 0 calls
 * AbstractValueGraph.e with the graph and an EndpointPair, mode 1 escapes a String, mode 2 passes
 * an entry to Maps.d with the transformer, and any other mode looks the input up as a Multimap
 * key.
 */
package unnamed;

import com.google.common.base.Function;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimap;
import com.google.common.escape.Escaper;
import com.google.common.graph.AbstractValueGraph;
import com.google.common.graph.EndpointPair;
import com.google.common.graph.ValueGraph;

import java.util.Map;

public final class ValueTransform implements Function {
    public final int mode;
    public final Object target;

    private Object applyMode(Object obj) {
        switch (mode) {
            default:
                // Multimap.get returns a collection view for the key, which is empty rather than
                // null when the key is absent.
                return ((Multimap) target).get(obj);
            case 2:
                return Maps.d((Maps.EntryTransformer) target, (Map.Entry) obj);

            case 0:
                return AbstractValueGraph.e((ValueGraph) target, (EndpointPair) obj);
            case 1:
                // The input must be a String here; any other type throws ClassCastException.
                return ((Escaper) target).escape((String) obj);
        }

    }

    public ValueTransform(Object obj, int i) {
        mode = i;
        target = obj;
    }

    public final Object apply(Object obj) {
        return applyMode(obj);
    }
}
