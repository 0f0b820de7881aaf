/*
 * Lets a Guava Function serve as a Maps.EntryTransformer: the function and each entry's key and
 * value go to one of three Maps helpers or two Multimaps helpers, chosen by kind.
 */
package unnamed;

import com.google.common.base.Function;
import com.google.common.collect.Maps;
import com.google.common.collect.Multimaps;

// EntryTransformer applying the captured function through a Maps/Multimaps method chosen by `kind`.
public final class EntryTransformerAdapter implements Maps.EntryTransformer {
    public final int kind;
    public final Function function;

    public EntryTransformerAdapter(Function arg, int i) {
        kind = i; function = arg;
    }

    @Override
    public final Object transformEntry(Object key, Object value) {
        switch (kind) {
        case 0:
            return Maps.b(function, key, value);
        case 1:
            return Maps.a(function, key, value);
        case 2:
            return Maps.c(function, key, value);
        case 3:
            return Multimaps.b(function, key, value);
        default:
            // Any kind other than 0 to 3 uses Multimaps.a.
            return Multimaps.a(function, key, value);
        }
    }
}
