package unnamed

import android.util.Log
import com.facebook.AccessToken
import com.facebook.FacebookSdk
import com.facebook.appevents.codeless.ViewIndexer
import com.facebook.appevents.suggestedevents.ViewOnClickListener
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.firebase.crashlytics.internal.metadata.UserMetadata
import io.appmetrica.analytics.billing.impl.j
import io.appmetrica.analytics.billinginterface.internal.ProductInfo
import io.appmetrica.analytics.idsync.impl.G
import io.appmetrica.analytics.idsync.impl.q
import io.appmetrica.analytics.impl.Ub
import io.appmetrica.analytics.impl.Y
import io.appmetrica.analytics.impl.qd
import java.util.Timer
import java.util.TimerTask

/**
 * The library-internal parts of [ActionRunnable2] (AppMetrica, Crashlytics, Facebook codeless
 * indexing and suggested events), moved aside verbatim. The real libraries never call these; the
 * file stays out of the build (build/outside-build.txt).
 */
class ActionRunnable2LibraryInternals(
    val kind: kotlin.Int,
    val target: kotlin.Any?,
    val argument: kotlin.Any?
) : java.lang.Runnable {
    override fun run() {
        when (kind) {
            10 -> {
                val connector = target as Ub
                val configProvider = argument as Y
                Ub.a(connector, configProvider)
            }
            12 -> {
                val userMetadata = target as UserMetadata
                val reference = argument as List<*>
                UserMetadata.b(userMetadata, reference)
            }
            15 -> {
                val rawRules = target as String
                val indexer = argument as ViewIndexer
                // Nothing runs when CrashShieldHandler.b reports ViewIndexer. Any throwable below
                // is handed to CrashShieldHandler.a instead of being thrown.
                if (CrashShieldHandler.b(ViewIndexer::class.java)) {
                    return
                }
                try {
                    val bytes: kotlin.ByteArray = rawRules.toByteArray(Charsets.UTF_8)
                    val checksum = com.facebook.internal.Utility.u("MD5", bytes)
                    val accessToken = AccessToken.b()
                    // Rules are sent only when the checksum is null or differs from indexer.d. A
                    // string whose checksum equals indexer.d sends nothing.
                    if (checksum == null || !checksum.equals(
                            indexer.d
                        )
                    ) {
                        indexer.b(
                            ViewIndexer.a(rawRules, accessToken, FacebookSdk.b()),
                            checksum
                        )
                    }
                }  catch (e: Throwable) {
                    CrashShieldHandler.a(
                        ViewIndexer::class.java,
                        e
                    )
                    return
                }

            }
            16 -> {
                val viewIndexer = target as ViewIndexer
                val task = argument as TimerTask
                if (CrashShieldHandler.b(ViewIndexer::class.java)) {
                    return
                }
                try {
                    try {
                        val oldTimer = viewIndexer.c
                        // The old timer is cancelled first so only one indexing timer runs.
                        oldTimer?.cancel()
                        // Clearing the stored checksum makes the next comparison in kind 15 fail,
                        // so the next rules are always sent.
                        viewIndexer.d = null
                        val timer = Timer()
                        // The first run is immediate, then one every 1000 ms. A TimerTask that was
                        // already scheduled makes Timer throw IllegalStateException. The inner
                        // catch only logs that, so the old timer stays cancelled and c keeps it.
                        timer.scheduleAtFixedRate(task, 0, 1000L)
                        viewIndexer.c = timer
                    } catch (e: Exception) {
                        Log.e(ViewIndexer.e, "Error scheduling indexing job", e)
                    }
                } catch (e: Throwable) {
                    CrashShieldHandler.a(ViewIndexer::class.java, e)
                }
            }
            17 -> {
                val largeImageUrl = target as String
                val componentName = argument as String

                ViewOnClickListener.c(
                    largeImageUrl,
                    componentName,
                    floatArrayOf()
                )
            }
            18 -> {
                val manager = target as j
                val prod = argument as ProductInfo
                j.a(manager, prod)
            }
            19 -> {
                val identifiers = target as q
                val data = argument as G
                q.a(identifiers, data)
            }
            else -> {
                val manager = target as qd
                val prod = argument as List<*>
                qd.a(manager, prod)
            }
        }
    }
}
