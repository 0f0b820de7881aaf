/*
 * A two-argument consumer that adds its second argument into the container or accumulator given as
 * the first. The container type is set by a kind fixed at construction: kinds 0 to 7 cover a Bloom
 * filter, a class-to-class map, Guava immutable builders and statistics accumulators, and any
 * other kind appends to a List.
 */
package unnamed;

import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableRangeSet;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSortedSet;
import com.google.common.collect.Range;
import com.google.common.hash.BloomFilter;
import com.google.common.math.Stats;
import com.google.common.math.StatsAccumulator;

import java.util.HashMap;
import java.util.List;
import java.util.function.BiConsumer;

import org.apache.commons.lang3.ClassUtils;

public final class CollectionAccumulator implements BiConsumer {
    // Selects which kind of accumulation is performed
    public final int kind;

    public CollectionAccumulator(int kind) {
        this.kind = kind;
    }

    @Override // java.util.function.BiConsumer
    public final void accept(Object object, Object object2) {
        // A kind that does not match the argument types fails with ClassCastException at the cast
        // inside its branch.
        switch (this.kind) {
            case 0: {
                ((BloomFilter)object).put(object2);
                return;
            }
            case 1: {
                // The roles are swapped here: the second argument is the key and the first is the
                // value. For example, accept(A.class, B.class) stores B to A, while
                // accept(A.class, A.class) stores nothing.
                Class cls = (Class)object2;
                Class cls2 = (Class)object;
                HashMap hashMap = ClassUtils.a;
                if (!cls2.equals(cls)) {
                    ClassUtils.c.put(cls, cls2);
                }
                return;
            }
            case 2: {
                ((ImmutableList.Builder)object).add(object2);
                return;
            }
            case 3: {
                ((ImmutableSet.Builder)object).add(object2);
                return;
            }
            case 4: {
                ((ImmutableRangeSet.Builder)object).add((Range)object2);
                return;
            }
            case 5: {
                ((ImmutableSortedSet.Builder)object).add(object2);
                return;
            }
            // Merges the statistics of the whole second accumulator into the first, so two partial
            // results can be joined.
            case 6: {
                ((StatsAccumulator)object).addAll((StatsAccumulator)object2);
                return;
            }
            case 7: {
                Stats.a((StatsAccumulator)object, (Number)object2);
                return;
            }
            // Covers kind 8 and every other value, negatives included.
            default: {
                ((List)object).add(object2);
                return;
            }
        }
    }
}
