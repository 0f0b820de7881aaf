/*
 * Applies a graph-specific static helper to the held graph, the held argument and the incoming
 * value.
 */
package unnamed;

import com.google.common.base.Function;
import com.google.common.graph.ArchetypeGraph;
import com.google.common.graph.ImmutableNetwork;
import com.google.common.graph.ImmutableValueGraph;
import com.google.common.graph.Network;
import com.google.common.graph.ValueGraph;

public final class GraphFunction implements Function
{

  public final int kind;


  public final ArchetypeGraph graph;


  public final Object argument;
  
  public GraphFunction(ArchetypeGraph paramArchetypeGraph, Object paramObject, int paramInt) {
    this.kind = paramInt;this.graph = paramArchetypeGraph;this.argument = paramObject;}

@Override
    public final Object apply(Object value) {


      // Kind 0 treats the graph as a Network and calls ImmutableNetwork.h, and any other kind
      // treats it as a ValueGraph and calls ImmutableValueGraph.f. A graph of the other type
      // throws ClassCastException.
      switch(this.kind)
			   {case 0:
            return ImmutableNetwork.h((Network)this.graph, this.argument, value);
          default:
            return ImmutableValueGraph.f((ValueGraph)this.graph, this.argument, value);
				     }
}
			    }
