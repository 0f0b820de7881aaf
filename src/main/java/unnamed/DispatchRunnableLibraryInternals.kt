package unnamed

import android.content.Context
import io.appmetrica.analytics.AppMetricaConfig
import io.appmetrica.analytics.AppMetricaLibraryAdapterConfig
import io.appmetrica.analytics.idsync.impl.G
import io.appmetrica.analytics.idsync.impl.J
import io.appmetrica.analytics.idsync.impl.q
import io.appmetrica.analytics.impl.e0
import io.appmetrica.analytics.impl.y1

/**
 * The library-internal parts of [DispatchRunnable] (AppMetrica), moved aside verbatim. The real
 * libraries never call these; the file stays out of the build (build/outside-build.txt).
 */
class DispatchRunnableLibraryInternals(val kind: Int, val first: Any?, val second: Any?, val third: Any?) : Runnable {
    override fun run() {
        when (kind) {
            8 -> {
                e0.a(first as e0, second as Context, third as AppMetricaLibraryAdapterConfig)
                return
            }
            9 -> {
                q.a(first as J, second as q, third as G)
                return
            }
            else -> {
                (first as y1).b(second as Context, third as AppMetricaConfig)
                return
            }
        }
    }
}
