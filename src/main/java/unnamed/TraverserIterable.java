/*
 * Iterable whose iterator comes from one of three Traverser helpers or from a Converter helper,
 * chosen by mode. Modes 0 to 2 require target to be a Traverser and nodes to be an ImmutableSet,
 * or the casts throw. Any other mode requires a Converter target and accepts any iterable.
 */
package unnamed;

import com.google.common.base.Converter;
import com.google.common.collect.ImmutableSet;
import com.google.common.graph.Traverser;

import java.util.Iterator;

public final class TraverserIterable implements Iterable
{
    public final int mode;

    public final Iterable nodes;

    public final Object target;

    public TraverserIterable(final Iterable nodes, final int mode, final Object target)
    {
        this.mode = mode;
        this.target = target;
        this.nodes = nodes;
    }

    @Override
    public final Iterator iterator()
    {
        int mode = this.mode;
        if(mode == 0)
            return Traverser.a((Traverser)target, (ImmutableSet)nodes);
        else if(mode == 1)
            return Traverser.b((Traverser)target, (ImmutableSet)nodes);
        else if(mode == 2)
            return Traverser.c((Traverser)target, (ImmutableSet)nodes);
        return Converter.a((Converter)target, nodes);
    }
}
