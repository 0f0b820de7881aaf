/*
 * A BinaryOperator that merges two partial results of the same type, with kind choosing that type:
 * Guava immutable-collection builders, BloomFilters, multisets, stats accumulators or plain lists.
 * This is the shape of a Collector combiner, which joins the results of two substreams. Both
 * arguments must be of the type the kind expects, or the cast throws ClassCastException. Guava's
 * Builder.combine adds the second builder's entries to the first and returns the first, so for
 * builder kinds the first argument is changed.
 */
package unnamed;

import com.google.common.collect.ImmutableBiMap;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableListMultimap;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableRangeMap;
import com.google.common.collect.ImmutableRangeSet;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.ImmutableSetMultimap;
import com.google.common.collect.ImmutableSortedMap;
import com.google.common.collect.ImmutableSortedMultiset;
import com.google.common.collect.ImmutableSortedSet;
import com.google.common.collect.ImmutableTable;
import com.google.common.collect.Multiset;
import com.google.common.hash.BloomFilter;
import com.google.common.math.Stats;
import com.google.common.math.StatsAccumulator;

import java.util.List;
import java.util.Set;
import java.util.function.BinaryOperator;

import org.apache.commons.lang3.stream.Streams;

public final class CombinerOperator implements BinaryOperator {
    public final int kind;

    public CombinerOperator(int i) {
        this.kind = i;
    }

    @Override
    public final Object apply(Object first, Object second) {
        // Kinds 0, 11 and 12 go through static helpers (BloomFilter.a, ImmutableSortedMultiset.i,
        // Stats.b). Kinds 1 to 10 and any kind not listed call combine on the first builder.
        switch (this.kind) {
            case 0:
                return BloomFilter.a((BloomFilter) first, (BloomFilter) second);
            case 1:
                return ((ImmutableBiMap.Builder) first).combine((ImmutableBiMap.Builder) second);
            case 2:
                return ((ImmutableRangeSet.Builder) first).combine((ImmutableRangeSet.Builder) second);
            case 3:
                return ((ImmutableList.Builder) first).combine((ImmutableList.Builder) second);
            case 4:
                return ((ImmutableSet.Builder) first).combine((ImmutableSet.Builder) second);
            case 5:
                return ((ImmutableRangeMap.Builder) first).combine((ImmutableRangeMap.Builder) second);
            case 6:
                return ((ImmutableMap.Builder) first).combine((ImmutableMap.Builder) second);
            case 7:
                return ((ImmutableSortedSet.Builder) first).combine((ImmutableSortedSet.Builder) second);
            case 8:
                return ((ImmutableListMultimap.Builder) first).combine((ImmutableListMultimap.Builder) second);
            case 9:
                return ((ImmutableSetMultimap.Builder) first).combine((ImmutableSetMultimap.Builder) second);
            case 10:
                return ((ImmutableSortedMap.Builder) first).combine((ImmutableSortedMap.Builder) second);
            case 11:
                return ImmutableSortedMultiset.i((Multiset) first, (Multiset) second);
            case 12:
                return Stats.b((StatsAccumulator) first, (StatsAccumulator) second);
            case 13: {
                Set collector = Streams.ArrayCollector.a;
                // Kinds 13 and 14 change and return the first list: merging [a, b] with [c] leaves
                // first as [a, b, c] and second unchanged. The first list must accept addAll, or
                // UnsupportedOperationException is thrown.
                List list = (List) first;
                List other = (List) second;
                list.addAll(other);
                return list;
            }
            case 14: {
                Set collector = org.apache.commons.lang3.Streams.ArrayCollector.a;
                List list = (List) first;
                List other = (List) second;
                list.addAll(other);
                return list;
            }
            default:
                // Reached for kind 15 and for any value outside 0 to 14, negatives included.
                return ((ImmutableTable.Builder) first).combine((ImmutableTable.Builder) second);
        }
    }
}
