/*
 * A failure listener that passes each error, mapped through config.f.a, to b together with one of
 * two values picked by mode.
 */
package unnamed

import ru.rustore.sdk.core.tasks.OnFailureListener
import ru.rustore.sdk.reactive.single.b
import ru.rustore.sdk.remoteconfig.internal.Q0

class ConfigLoadFailureListener(
    @JvmField val config: Q0,
    @JvmField val mode: Int
) : OnFailureListener {

    override fun onFailure(error: Throwable) {
        when (mode) {
            // Mode 0 selects Q0.c.e, and every other mode value selects Q0.b.e.
            0 -> b(config.f.a(error), Q0.c.e)
            else -> b(config.f.a(error), Q0.b.e)
        }
    }
}
