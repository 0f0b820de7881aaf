/*
 * Function from a DynamicScheme to the result of one MaterialDynamicColors call, chosen by kind at
 * construction and bound to the given MaterialDynamicColors instance. Kinds 0 through 12 each
 * route to a distinct static helper that receives the instance and the scheme, and any other kind
 * calls highestSurface on the instance. An argument that is not a DynamicScheme makes the cast
 * throw.
 */
package unnamed;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import java.util.function.Function;

public final class DynamicColorFunction implements Function {
public final int kind;
public final MaterialDynamicColors colors;

public DynamicColorFunction(MaterialDynamicColors materialDynamicColors, int i) {
this.kind = i;
this.colors = materialDynamicColors;
}

@Override
public final Object apply(Object obj) {
switch (this.kind) {
case 0:
return MaterialDynamicColors.e1(this.colors, (DynamicScheme) obj);
case 1:
return MaterialDynamicColors.I(this.colors, (DynamicScheme) obj);
case 2:
return MaterialDynamicColors.p1(this.colors, (DynamicScheme) obj);
case 3:
return MaterialDynamicColors.u1(this.colors, (DynamicScheme) obj);
case 4:
return MaterialDynamicColors.h(this.colors, (DynamicScheme) obj);
case 5:
return MaterialDynamicColors.J1(this.colors, (DynamicScheme) obj);
case 6:
return MaterialDynamicColors.B0(this.colors, (DynamicScheme) obj);
case 7:
return MaterialDynamicColors.f1(this.colors, (DynamicScheme) obj);
case 8:
return MaterialDynamicColors.t0(this.colors, (DynamicScheme) obj);
case 9:
return MaterialDynamicColors.a(this.colors, (DynamicScheme) obj);
case 10:
return MaterialDynamicColors.f(this.colors, (DynamicScheme) obj);
case 11:
return MaterialDynamicColors.Q(this.colors, (DynamicScheme) obj);
case 12:
return MaterialDynamicColors.z0(this.colors, (DynamicScheme) obj);
// Every kind outside 0 to 12 lands here, so kind 13 and kind -1 both yield highestSurface.
default:
return this.colors.highestSurface((DynamicScheme) obj);
}
}
}
