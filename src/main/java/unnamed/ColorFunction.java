/*
 * Adapts a MaterialDynamicColors instance into a java.util.function.Function over DynamicScheme.
 * The fixed kind given at construction picks one of thirty static MaterialDynamicColors methods,
 * and apply calls it with the stored colors and the incoming scheme. The instance holds no other
 * state, so one function can be applied to any number of schemes.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class ColorFunction implements Function {
    /**
     * Fixed per instance; the values 0 to 28 pick a listed case, and every other value, including
     * negatives and anything above 28, reaches the default branch.
     */
    public final int kind;
    /**
     * Passed unchanged as the first argument of whichever static method the kind selects.
     */
    public final MaterialDynamicColors colors;

    /**
     * The colors come first and the kind second, the reverse of the order in which the fields are
     * assigned.
     */
    public ColorFunction(MaterialDynamicColors colors, int kind) {
        this.kind = kind;
        this.colors = colors;
    }

    /**
     * Each branch casts the argument to DynamicScheme, so any other type throws
     * ClassCastException, while a null passes the cast and reaches the selected method.
     */
    @Override
    public final Object apply(Object scheme) {
        // Example: new ColorFunction(colors, 7).apply(scheme) returns
        // MaterialDynamicColors.l(colors, scheme), and with a kind of 29 or -1 it returns
        // w(colors, scheme).
        switch (this.kind) {
            case 0: {
                return MaterialDynamicColors.Z1(this.colors, (DynamicScheme) scheme);
            }
            case 1: {
                return MaterialDynamicColors.B(this.colors, (DynamicScheme) scheme);
            }
            case 2: {
                // z1 here and Z1 in case 0 are different methods, because Java names are
                // case-sensitive; the same holds for l in case 7 and l1 in case 15.
                return MaterialDynamicColors.z1(this.colors, (DynamicScheme) scheme);
            }
            case 3: {
                return MaterialDynamicColors.Q1(this.colors, (DynamicScheme) scheme);
            }
            case 4: {
                return MaterialDynamicColors.L1(this.colors, (DynamicScheme) scheme);
            }
            case 5: {
                return MaterialDynamicColors.g1(this.colors, (DynamicScheme) scheme);
            }
            case 6: {
                return MaterialDynamicColors.j0(this.colors, (DynamicScheme) scheme);
            }
            case 7: {
                return MaterialDynamicColors.l(this.colors, (DynamicScheme) scheme);
            }
            case 8: {
                return MaterialDynamicColors.K1(this.colors, (DynamicScheme) scheme);
            }
            case 9: {
                return MaterialDynamicColors.C0(this.colors, (DynamicScheme) scheme);
            }
            case 10: {
                return MaterialDynamicColors.V0(this.colors, (DynamicScheme) scheme);
            }
            case 11: {
                return MaterialDynamicColors.C(this.colors, (DynamicScheme) scheme);
            }
            case 12: {
                return MaterialDynamicColors.A(this.colors, (DynamicScheme) scheme);
            }
            case 13: {
                return MaterialDynamicColors.p0(this.colors, (DynamicScheme) scheme);
            }
            case 14: {
                return MaterialDynamicColors.X1(this.colors, (DynamicScheme) scheme);
            }
            case 15: {
                return MaterialDynamicColors.l1(this.colors, (DynamicScheme) scheme);
            }
            case 16: {
                return MaterialDynamicColors.I0(this.colors, (DynamicScheme) scheme);
            }
            case 17: {
                return MaterialDynamicColors.x(this.colors, (DynamicScheme) scheme);
            }
            case 18: {
                return MaterialDynamicColors.y1(this.colors, (DynamicScheme) scheme);
            }
            case 19: {
                return MaterialDynamicColors.S(this.colors, (DynamicScheme) scheme);
            }
            case 20: {
                return MaterialDynamicColors.n(this.colors, (DynamicScheme) scheme);
            }
            case 21: {
                return MaterialDynamicColors.a0(this.colors, (DynamicScheme) scheme);
            }
            case 22: {
                return MaterialDynamicColors.Z0(this.colors, (DynamicScheme) scheme);
            }
            case 23: {
                return MaterialDynamicColors.D1(this.colors, (DynamicScheme) scheme);
            }
            case 24: {
                return MaterialDynamicColors.P(this.colors, (DynamicScheme) scheme);
            }
            case 25: {
                return MaterialDynamicColors.G1(this.colors, (DynamicScheme) scheme);
            }
            case 26: {
                return MaterialDynamicColors.t(this.colors, (DynamicScheme) scheme);
            }
            case 27: {
                return MaterialDynamicColors.S1(this.colors, (DynamicScheme) scheme);
            }
            case 28: {
                return MaterialDynamicColors.g0(this.colors, (DynamicScheme) scheme);
            }
            // Any kind outside 0 to 28 returns this method's result rather than throwing.
            default: {
                return MaterialDynamicColors.w(this.colors, (DynamicScheme) scheme);
            }
        }
    }
}
