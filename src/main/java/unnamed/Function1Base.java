/*
 * Abstract base that declares Kotlin's Function1 without implementing invoke, leaving that to
 * subclasses.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public abstract class Function1Base implements Function1 {
}
