/*
 * Unary operator that maps any object to its toString; a null argument throws
 * NullPointerException.
 */
package unnamed;

import java.util.function.UnaryOperator;

public final class ToStringOperator implements UnaryOperator
{
    @Override
    public final Object apply(final Object t)
    {
        return t.toString();
    }
}
