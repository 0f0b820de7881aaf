package unnamed;

import java.util.function.IntFunction;

/**
 * A stateless {@link java.util.function.IntFunction} converting chars to string.
 */
public final class CharToStringFunction implements IntFunction {
    @Override
    public final Object apply(int i) {
        // Only the low 16 bits are kept, so 0x10041 becomes "A".
        return String.valueOf((char) i);
    }
}
