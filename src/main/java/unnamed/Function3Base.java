/*
 * Abstract base that implements Kotlin's three-argument function type without adding any members.
 */
package unnamed;

import kotlin.jvm.functions.Function3;

public abstract class Function3Base implements Function3
{
}
