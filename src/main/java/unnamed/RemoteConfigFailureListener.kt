/*
 * On failure, passes the error to config.d.a and calls b on the result. The argument is `l$c`.e
 * for kind 0 and `l$b`.e for any other kind.
 */
package unnamed

import ru.rustore.sdk.core.tasks.OnFailureListener
import ru.rustore.sdk.reactive.single.b
import ru.rustore.sdk.remoteconfig.internal.l
import ru.rustore.sdk.remoteconfig.internal.`l$b`
import ru.rustore.sdk.remoteconfig.internal.`l$c`

class RemoteConfigFailureListener(
    val config: l,
    val kind : Int,
    ): OnFailureListener {
    override fun onFailure(error: Throwable) {
        when (kind) {
            0 -> {
                config.d.a(error).b(`l$c`.e)
            }
            else -> {
                config.d.a(error).b(`l$b`.e)
            }
        }
    }
}
