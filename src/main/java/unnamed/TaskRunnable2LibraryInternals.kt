package unnamed

import android.app.job.JobParameters
import android.os.Bundle
import android.view.View
import android.widget.EditText

import androidx.work.impl.Processor
import androidx.work.impl.model.WorkGenerationalId

import com.facebook.appevents.aam.MetadataViewObserver
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.login.LoginLogger
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.button.MaterialButton
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import com.google.firebase.messaging.ImageDownload

import io.appmetrica.analytics.impl.Ag
import io.appmetrica.analytics.impl.M9
import io.appmetrica.analytics.impl.O0
import io.appmetrica.analytics.impl.Pa
import io.appmetrica.analytics.impl.sg
import io.appmetrica.analytics.plugins.PluginErrorDetails

import java.util.concurrent.BlockingQueue

import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.android.HandlerContext

/**
 * The library-internal branches of [TaskRunnable2] (kotlinx.coroutines, Firebase messaging,
 * datatransport, Facebook login/app events, AppMetrica, Material, Guava, WorkManager), moved aside
 * verbatim with their kind numbers. The real libraries never call these; the file stays out of the
 * build (build/outside-build.txt).
 */
class TaskRunnable2LibraryInternals(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Runnable {

    override fun run() {
        when (kind) {

            6 -> {
                // with(continuation) supplies the receiver for resumeUndispatched, so the resume
                // runs on the current thread and is not dispatched again to self.
                val continuation = first as CancellableContinuationImpl<Unit>
                val self = second as HandlerContext
                with(continuation) { self.resumeUndispatched(Unit) }
            }

            9 -> {
                val image = first as ImageDownload
                val tcs = second as TaskCompletionSource<*>
                ImageDownload.a(image, tcs)
            }

            10 -> {
                val service = first as JobInfoSchedulerService
                val params = second as JobParameters
                JobInfoSchedulerService.a(service, params)
            }

            14 -> {
                val logger = first as LoginLogger
                val params = second as Bundle
                // Returns without logging when CrashShieldHandler.b is true for LoginLogger. A
                // throwable goes to CrashShieldHandler.a and does not escape run.
                if (CrashShieldHandler.b(LoginLogger::class.java)) return
                try {
                    logger.a(params, "fb_mobile_login_heartbeat")
                } catch (e: Throwable) {
                    CrashShieldHandler.a(LoginLogger::class.java, e)
                }
            }

            15 -> M9.a(first as sg, second as Ag)

            16 -> M9.a(first as M9, second as sg)

            17 -> {
                val button = first as MaterialButton
                val runnable = second as Runnable
                MaterialButton.e(button, runnable)
            }

            18 -> {
                val view = first as View
                val observer = second as MetadataViewObserver
                val method = MetadataViewObserver::class.java
                if (CrashShieldHandler.b(method)) return
                try {
                    // Only EditText views reach observer.b. Other views are ignored.
                    if (view is EditText) observer.b(view)
                } catch (t: Throwable) {
                    CrashShieldHandler.a(method, t)
                }
            }

            19 -> {
                val queue = first as BlockingQueue<*>
                val ambient = second as ListenableFuture<*>
                MoreExecutors.c(queue, ambient)
            }

            22 -> O0.a(first as O0, second as PluginErrorDetails)

            24 -> Pa.a(first as sg, second as Pa)

            26 -> {
                val processor = first as Processor
                val executionListener = second as WorkGenerationalId

                // Listeners in processor.j are called while processor.k is held, each with
                // needsReschedule false.
                synchronized(processor.k) {
                    for (listener2 in processor.j)
                        listener2.onExecuted(executionListener, false)
                }
            }
        }
    }
}
