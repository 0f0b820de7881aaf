package unnamed

import io.appmetrica.analytics.impl.jc
import io.appmetrica.analytics.locationapi.internal.LocationControllerObserver

/**
 * The library-internal parts of [ActionRunner] (AppMetrica location), moved aside verbatim. The
 * real libraries never call these; the file stays out of the build (build/outside-build.txt).
 */
class ActionRunnerLibraryInternals(val target : Any, val type : Int, val argument : Any?, val flag : Boolean) : Runnable {
    override fun run() {
        when (type) {
            else -> jc.a(target as jc, argument as LocationControllerObserver, flag)
        }
    }
}
