package unnamed

import android.graphics.Rect
import android.util.Log
import android.view.View
import androidx.fragment.app.FragmentTransitionImpl
import androidx.lifecycle.DispatchQueue
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.CancelWorkRunnable
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AppEvent
import com.facebook.appevents.AppEventCollection
import com.facebook.appevents.AppEventQueue
import com.facebook.appevents.AppEventStore
import com.facebook.appevents.AppEventsLogger
import com.facebook.appevents.AppEventsLoggerImpl
import com.facebook.appevents.FlushReason
import com.facebook.appevents.SessionEventsState
import com.facebook.appevents.cloudbridge.AppEventsConversionsAPITransformerWebRequests
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.common.base.Supplier
import com.google.common.util.concurrent.Callables
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.journeyapps.barcodescanner.`DecoderThread$previewCallback$1`
import com.journeyapps.barcodescanner.camera.CameraInstance
import com.journeyapps.barcodescanner.camera.b_2
import com.vk.push.core.ipc.BaseIPCClient
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Lambda

/**
 * The library-internal parts of [TypedTaskRunnable] (zxing camera, Crashlytics, lifecycle,
 * Facebook app events, fragment transitions, WorkManager, Guava, VK push IPC), moved aside
 * verbatim. The real libraries never call these; the file stays out of the build
 * (build/outside-build.txt).
 */
class TypedTaskRunnableLibraryInternals(
    val kind: Int,
    val firstArg: Any?,
    val secondArg: Any?
) : Runnable {

    /**
     * impl is not kept; only view and rect go to kind 19.
     */
    constructor(impl: FragmentTransitionImpl, view: View, rect: Rect) : this(19, view, rect)
    /**
     * Fixes kind 4. The function is stored as a Lambda.
     */
    constructor(client: BaseIPCClient, function: (Any?) -> Unit) : this(4, client, function as Lambda<*>)

    override fun run() {
        when (kind) {
            6 -> { // request a preview frame only while the camera is open
                val instance = firstArg as CameraInstance
                val callback = secondArg as `DecoderThread$previewCallback$1`
                // When f is false, a is not touched and only a debug line is logged.
                if (instance.f) {
                    val thread = instance.a
                    // If a is null while f is true, this throws IllegalArgumentException.
                    requireNotNull(thread)
                    thread.b(b_2(instance, callback))
                } else {
                    Log.d("CameraInstance", "Camera is closed, not requesting preview")
                }
            }

            18 -> {
                CrashlyticsCore.d(firstArg as CrashlyticsCore, secondArg as String)
            }

            20 -> {
                val queue = firstArg as DispatchQueue
                throw NullPointerException()
            }

            17 -> {
                CrashlyticsCore.c(firstArg as CrashlyticsCore, secondArg as Throwable)
            }

            16 -> {
                CrashlyticsCore.h(firstArg as CrashlyticsCore, secondArg as Map<String, String>)
            }

            0 -> { // add the event to its session state, then flush or schedule a flush
                val tokenAppId = firstArg as AccessTokenAppIdPair
                val event = secondArg as AppEvent
                // When CrashShieldHandler.b reports true for AppEventQueue, nothing runs. Any
                // throwable from the body goes to CrashShieldHandler.a and does not propagate.
                if (!CrashShieldHandler.b(AppEventQueue::class.java)) {
                    try {
                        val collection: AppEventCollection = AppEventQueue.a
                        // The lookup and the add share the collection lock. If d returns null, the
                        // event is dropped.
                        synchronized(collection) {
                            val eventsState = collection.d(tokenAppId)
                            eventsState?.a(event)
                        }
                        val loggerImpl = AppEventsLoggerImpl.c
                        // With EXPLICIT_ONLY there is never a threshold flush. Otherwise 101 or
                        // more events trigger an immediate flush.
                        if (AppEventsLoggerImpl.Companion.c() != AppEventsLogger.FlushBehavior.EXPLICIT_ONLY &&
                            AppEventQueue.a.c() > 100
                        ) {
                            AppEventQueue.d(FlushReason.EVENT_THRESHOLD)
                        } else if (AppEventQueue.c == null) {
                            AppEventQueue.c =
                                AppEventQueue.b.schedule(
                                    AppEventQueue.d,
                                    15L,
                                    TimeUnit.SECONDS
                                )
                        }
                    } catch (crash: Throwable) {
                        CrashShieldHandler.a(AppEventQueue::class.java, crash)
                    }
                }
            }

            19 -> {
                FragmentTransitionImpl.g(firstArg as View, secondArg as Rect)
            }

            7 -> { // cancel work by its id
                val workManager = firstArg as WorkManagerImpl
                // The id is passed on as its string form.
                val jobId = (secondArg as UUID).toString()
                CancelWorkRunnable.a(workManager, jobId)
            }

            5 -> {
                Callables.b(
                    firstArg as Supplier<Any?>,
                    secondArg as Runnable
                )
            }

            2 -> { // requeue the events unless the retry limit is reached
                val mappingSet = firstArg as Int
                val events = secondArg as List<Any?>
                // Events are requeued only when mappingSet is in b and not in a. Otherwise they
                // are dropped.
                if (!AppEventsConversionsAPITransformerWebRequests.a.contains(mappingSet) &&
                    AppEventsConversionsAPITransformerWebRequests.b.contains(mappingSet)
                ) {
                    // The counter is shared by all batches. When it reaches 5, the whole pending
                    // list is cleared, not just these events, and counting restarts at 0.
                    if (AppEventsConversionsAPITransformerWebRequests.e >= 5) {
                        AppEventsConversionsAPITransformerWebRequests.b().clear()
                        AppEventsConversionsAPITransformerWebRequests.e = 0
                    } else {
                        // Requeued events are inserted at index 0, so they come before events
                        // queued since.
                        AppEventsConversionsAPITransformerWebRequests.b().addAll(0, events)
                        AppEventsConversionsAPITransformerWebRequests.e++
                    }
                }
            }

            4 -> { // run the function on every running request, then clear them
                val client = firstArg as BaseIPCClient
                val sink = secondArg as (Any?) -> Unit
                // Passing every request to sink and clearing the list happen under one lock. Other
                // code that synchronizes on runningRequests cannot add a request between those
                // steps, so each request reaches sink once before the list empties.
                synchronized(client.runningRequests) {
                    for (command in client.runningRequests) {
                        sink(command)
                    }
                    client.runningRequests.clear()
                }
            }
            1 -> { // store the session events state
                val tokenAppId = firstArg as AccessTokenAppIdPair
                val eventsState = secondArg as SessionEventsState
                if (!CrashShieldHandler.b(AppEventQueue::class.java)) {
                    try {
                        AppEventStore.a(tokenAppId, eventsState)
                    } catch (crash: Throwable) {
                        CrashShieldHandler.a(AppEventQueue::class.java, crash)
                    }
                }
            }

        }
    }
}
