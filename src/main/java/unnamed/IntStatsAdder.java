package unnamed;

import com.google.common.math.StatsAccumulator;

import java.util.function.ObjIntConsumer;

/** Adds an int value to a StatsAccumulator. */
public final class IntStatsAdder implements ObjIntConsumer<StatsAccumulator> {
  /**
   * Lets a StatsAccumulator collect int values, for example through IntStream.collect.
   */
  @Override
  public final void accept(StatsAccumulator stats, int value) {
    stats.add(value);
  }
}
