package unnamed

import android.view.View
import com.facebook.AccessTokenManager
import com.facebook.appevents.AppEventQueue
import com.facebook.appevents.FlushReason
import com.facebook.appevents.codeless.CodelessMatcher
import com.facebook.internal.FacebookWebFallbackDialog
import com.facebook.internal.FetchedAppGateKeepersManager
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.login.DeviceAuthDialog
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.common.io.CharSource
import com.google.common.util.concurrent.ClosingFuture
import com.google.common.util.concurrent.Futures
import com.google.firebase.installations.FirebaseInstallations
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.CameraPreview
import com.journeyapps.barcodescanner.camera.AutoFocusManager
import io.appmetrica.analytics.impl.B0
import java.io.BufferedReader
import java.util.concurrent.Future
import ru.ok.tracer.Tracer
import ru.ok.tracer.base.drop.DropRecord
import ru.ok.tracer.crash.report.CrashLoggerInternal
import ru.ok.tracer.crash.report.CrashReportConfiguration
import androidx.activity.ComponentDialog
import androidx.fragment.app.FragmentTransition
import androidx.activity.FullyDrawnReporter

/**
 * The library-internal parts of [AutoFocusTask] (Facebook, zxing, AppMetrica, Material, Guava,
 * androidx activity and fragment, Tracer, Firebase installations), moved aside verbatim. The real
 * libraries never call these; the file stays out of the build (build/outside-build.txt).
 */
class AutoFocusTaskLibraryInternals(val it: Any?, val what: Int) : Runnable {

    override fun run() {
        when(what) {
            0 -> (it as AccessTokenManager).a()
            // The call runs only when CrashShieldHandler.b returns false for the class. Any
            // throwable goes to CrashShieldHandler.a instead of propagating.
            1 -> (it as FlushReason).also { reason ->
                if (!CrashShieldHandler.b(AppEventQueue::class.java)) {
                    try {
                        AppEventQueue.d(reason)
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(AppEventQueue::class.java, e)
                    }
                }
            }
            2 -> (it as AutoFocusManager).also {
                // c is cleared before a() is called.
                it.c = false
                it.a()
            }
            3 -> (it as B0).o()
            4 -> CameraPreview.a(it as BarcodeView)
            5 -> CarouselLayoutManager.c(it as CarouselLayoutManager)
            6 -> CharSource.a(it as BufferedReader)
            8 -> ClosingFuture.b(it as AutoCloseable)
            // Same guard pattern as selector 1, keyed on CodelessMatcher.
            9 -> (it as CodelessMatcher).also { matcher ->
                if (!CrashShieldHandler.b(CodelessMatcher::class.java)) {
                    try {
                        matcher.b()
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(CodelessMatcher::class.java, e)
                    }
                }
            }
            11 -> ComponentDialog.a(it as ComponentDialog)
            13 -> (it as CrashLoggerInternal).also { logger ->
                val droppedCount = logger.g.getAndSet(0)
                CrashReportConfiguration.Companion.a()
                Tracer.d().a(
                    listOf(
                        DropRecord(
                            "non_fatal",
                            "max_non_fatals_per_session_reached",
                            droppedCount
                        )
                    )
                )
            }
            15 -> FragmentTransition.c(it as ArrayList<View>, 4)
            16 -> (it as DeviceAuthDialog).o()
            18 -> FacebookWebFallbackDialog.g(it as FacebookWebFallbackDialog)
            24 -> (it as FetchedAppGateKeepersManager.Callback).a()
            25 -> FirebaseInstallations.d(it as FirebaseInstallations)
            26 -> (it as FullyDrawnReporter).also { reporter ->
                synchronized(reporter.c) {
                    if (!reporter.d) {
                        reporter.b.invoke()
                        reporter.a()
                    }
                }
            }
            27 -> Futures.b(it as Future<*>)
        }
    }
}
