/*
 * A failure listener that passes each error, mapped through config.f.a, to b together with one of
 * two values picked by mode.
 */
package unnamed

import ru.rustore.sdk.core.tasks.OnFailureListener
import ru.rustore.sdk.reactive.single.b
import ru.rustore.sdk.remoteconfig.internal.C

class ConfigFetchFailureListener(
    @JvmField val config: C,
    @JvmField val mode: Int
) : OnFailureListener {

    override fun onFailure(error: Throwable) {
        when (mode) {
            // Mode 0 selects C.c.e, and every other mode value selects C.b.e.
            0 -> b(config.f.a(error), C.c.e)
            else -> b(config.f.a(error), C.b.e)
        }
    }
}
