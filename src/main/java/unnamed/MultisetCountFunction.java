/*
 * ToIntFunction whose kind picks the delegate: 0 calls ImmutableMultiset.b, and any other kind
 * calls ImmutableSortedMultiset.g, each on the argument as given.
 */
package unnamed;

import com.google.common.collect.ImmutableMultiset;
import com.google.common.collect.ImmutableSortedMultiset;

import java.util.function.ToIntFunction;

public final class MultisetCountFunction implements ToIntFunction {
public final int kind;

public MultisetCountFunction(int i) {
this.kind = i;
}

@Override
public final int applyAsInt(Object obj) {
switch (this.kind) {
case 0:
return ImmutableMultiset.b(obj);
default:
return ImmutableSortedMultiset.g(obj);
}
}
}
