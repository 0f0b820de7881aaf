/*
 * Maps one input to one output through a conversion picked by the kind, so a single class serves
 * as many different Function values. Kinds 0 to 18 pass a DynamicScheme to a MaterialDynamicColors
 * member. Kinds 19 to 28 cover reflection names, boxed numbers turned into optionals, stats
 * snapshots and Streams helpers over spliterators. Any other kind builds an ImmutableTable.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;
import com.google.common.collect.ImmutableTable;
import com.google.common.collect.Streams;
import com.google.common.math.StatsAccumulator;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.OptionalDouble;
import java.util.OptionalInt;
import java.util.OptionalLong;
import java.util.Spliterator;
import java.util.function.Function;

public final class MultiFunction implements Function
{

  /**
   * Fixed at construction. Nothing limits it to 0 through 28, so an out-of-range value falls
   * through to the table-building default.
   */
  public final int kind;
  
  public MultiFunction(int paramInt) {
    this.kind = paramInt;}

@Override
    public final Object apply(Object paramObject) {


      // Each case casts the input to the type it expects, so a mismatched input throws
      // ClassCastException instead of returning.
      switch(this.kind)
			   {case 28:
            return Streams.c((Spliterator.OfInt)paramObject);
          case 27:
            return OptionalLong.of(((Long)paramObject).longValue());
          case 26:
            return Streams.h((Spliterator)paramObject);
          case 25:
            return Streams.g((Spliterator.OfLong)paramObject);
          case 24:
            return Streams.b((Spliterator.OfDouble)paramObject);
          case 23:
            return OptionalDouble.of(((Double)paramObject).doubleValue());
          case 22:
            // Kinds 22, 23 and 27 unbox the input, so a null input throws NullPointerException.
            // For example, Integer 5 under kind 22 gives OptionalInt.of(5).
            return OptionalInt.of(((Integer)paramObject).intValue());
          case 21:
            // snapshot returns an immutable Stats of the values added so far, and later additions
            // to the accumulator do not change it.
            return ((StatsAccumulator)paramObject).snapshot();
          case 20:
            return ((Field)paramObject).getName();
          case 19:
            return ((Method)paramObject).toString();
          case 18:
            return MaterialDynamicColors.P1((DynamicScheme)paramObject);
          case 17:
            return MaterialDynamicColors.W1((DynamicScheme)paramObject);
	  case 16:
            return MaterialDynamicColors.i0((DynamicScheme)paramObject);
          case 15:
            return MaterialDynamicColors.q0((DynamicScheme)paramObject);
          case 14:
            return MaterialDynamicColors.X0((DynamicScheme)paramObject);
          case 13:
            return MaterialDynamicColors.S0((DynamicScheme)paramObject);
          case 12:
            return MaterialDynamicColors.J((DynamicScheme)paramObject);
          case 11:
            return MaterialDynamicColors.d((DynamicScheme)paramObject);
          case 10:
            return MaterialDynamicColors.O((DynamicScheme)paramObject);
          case 9:
            return MaterialDynamicColors.Y1((DynamicScheme)paramObject);
          case 8:
            return MaterialDynamicColors.K((DynamicScheme)paramObject);
          case 7:
            return MaterialDynamicColors.w0((DynamicScheme)paramObject);
          case 6:
            return MaterialDynamicColors.u0((DynamicScheme)paramObject);
          case 5:
            return MaterialDynamicColors.R((DynamicScheme)paramObject);
          case 4:
            return MaterialDynamicColors.B1((DynamicScheme)paramObject);
          case 3:
            return MaterialDynamicColors.X((DynamicScheme)paramObject);
          case 2:
            return MaterialDynamicColors.Q0((DynamicScheme)paramObject);
          case 1:
            return MaterialDynamicColors.v1((DynamicScheme)paramObject);
          case 0:
            return MaterialDynamicColors.T0((DynamicScheme)paramObject);
          default:
    // buildOrThrow throws IllegalArgumentException if the same row and column pair was put twice.
    return ((ImmutableTable.Builder)paramObject).buildOrThrow();}
  }
}
