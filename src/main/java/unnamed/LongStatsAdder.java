package unnamed;

import com.google.common.math.StatsAccumulator;

import java.util.function.ObjLongConsumer;

/** Adds a long value to a StatsAccumulator. */
public final class LongStatsAdder implements ObjLongConsumer<StatsAccumulator> {
  /**
   * Lets a StatsAccumulator collect long values, for example through LongStream.collect.
   */
  @Override
  public final void accept(StatsAccumulator stats, long value) {
    stats.add(value);
  }
}
