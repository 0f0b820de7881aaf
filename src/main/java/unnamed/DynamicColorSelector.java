/*
 * Maps a DynamicScheme to the result of one of thirty distinct MaterialDynamicColors static
 * methods. The method is chosen by the kind fixed at construction, so one class can stand in for
 * thirty separate scheme-to-colour functions. Kinds 0 to 28 each select their own method, and
 * every other value goes to a single fallback.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorSelector implements Function {
    /**
     * Never reassigned after construction, so an instance always calls the same method; for
     * example, kind 3 always calls F0.
     */
    public final int kind;

    public DynamicColorSelector(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        // The cast happens before the switch, so an argument that is not a DynamicScheme throws
        // ClassCastException whatever the kind.
        DynamicScheme dynamicScheme = (DynamicScheme) obj;
        // Dispatch is a plain lookup with no shared state, so instances can be reused for any
        // number of schemes.
        switch (this.kind) {
            case 0:
                return MaterialDynamicColors.f0(dynamicScheme);
            case 1:
                return MaterialDynamicColors.G0(dynamicScheme);
            case 2:
                return MaterialDynamicColors.i(dynamicScheme);
            case 3:
                return MaterialDynamicColors.F0(dynamicScheme);
            case 4:
                return MaterialDynamicColors.e2(dynamicScheme);
            case 5:
                return MaterialDynamicColors.D0(dynamicScheme);
            case 6:
                return MaterialDynamicColors.V(dynamicScheme);
            case 7:
                return MaterialDynamicColors.a2(dynamicScheme);
            case 8:
                return MaterialDynamicColors.s0(dynamicScheme);
            case 9:
                return MaterialDynamicColors.o(dynamicScheme);
            case 10:
                return MaterialDynamicColors.s1(dynamicScheme);
            case 11:
                return MaterialDynamicColors.T1(dynamicScheme);
            case 12:
                return MaterialDynamicColors.h0(dynamicScheme);
            case 13:
                return MaterialDynamicColors.A0(dynamicScheme);
            case 14:
                return MaterialDynamicColors.Y(dynamicScheme);
            case 15:
                return MaterialDynamicColors.W0(dynamicScheme);
            case 16:
                return MaterialDynamicColors.H(dynamicScheme);
            case 17:
                return MaterialDynamicColors.G(dynamicScheme);
            case 18:
                return MaterialDynamicColors.v(dynamicScheme);
            case 19:
                return MaterialDynamicColors.I1(dynamicScheme);
            case 20:
                return MaterialDynamicColors.x1(dynamicScheme);
            case 21:
                return MaterialDynamicColors.R0(dynamicScheme);
            case 22:
                return MaterialDynamicColors.E0(dynamicScheme);
            case 23:
                return MaterialDynamicColors.h1(dynamicScheme);
            case 24:
                return MaterialDynamicColors.p(dynamicScheme);
            case 25:
                return MaterialDynamicColors.y(dynamicScheme);
            case 26:
                return MaterialDynamicColors.M1(dynamicScheme);
            case 27:
                return MaterialDynamicColors.n1(dynamicScheme);
            case 28:
                return MaterialDynamicColors.k1(dynamicScheme);
            // Reached for kind 29 and for any value outside 0 to 28, negatives included, so no
            // kind is ever rejected.
            default:
                return MaterialDynamicColors.N0(dynamicScheme);
        }
    }
}
