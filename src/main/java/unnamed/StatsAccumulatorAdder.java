/*
 * ObjDoubleConsumer that adds each double to the Guava StatsAccumulator passed as its object,
 * fitting DoubleStream.collect's accumulator parameter.
 */
package unnamed;

import com.google.common.math.StatsAccumulator;

import java.util.function.ObjDoubleConsumer;

public final class StatsAccumulatorAdder implements ObjDoubleConsumer {
    @Override // java.util.function.ObjDoubleConsumer
    public final void accept(Object obj, double d) {
        ((StatsAccumulator) obj).add(d);
    }
}
