package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.nfc.Tag
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.FragmentTransitionImpl
import androidx.lifecycle.DispatchQueue
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.trackers.ConstraintTracker
import androidx.work.impl.utils.CancelWorkRunnable
import by.sydetro.android.cardreader.utils.CardReader
import by.sydetro.android.troika.app.feedback.detail.FeedbackDetailFragment
import by.sydetro.android.troika.app.feedback.main.FeedbackMainFragment
import by.sydetro.android.troika.app.feedback.main.`FeedbackMainFragment$feedbackDelete$1$callback$1`
import by.sydetro.android.troika.app.feedback.send.FeedbackNewFragment
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.`DBHelper$deleteCodeList$1`
import by.sydetro.android.troika.troikasdk.`DBHelper$getStationsByCode$codeCallback$1`
import by.sydetro.android.troika.troikasdk.DomainsHierarchy
import by.sydetro.android.troika.troikasdk.`FPSHelper$getFPSList$loadFPSItemsCallback$1`
import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.TroikaSDKFeedbackGetDeleteCallback
import by.sydetro.android.troika.troikasdk.CrashItemsCallback
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.db.data.CrashItem
import by.sydetro.android.troika.troikasdk.db.data.source.CodeRepository
import by.sydetro.android.troika.troikasdk.db.data.source.CrashRepository
import by.sydetro.android.troika.troikasdk.db.data.source.FPSRepository
import by.sydetro.android.troika.troikasdk.db.data.source.`FPSRepository$insertAllFPSItems$1$1`
import by.sydetro.android.troika.troikasdk.db.data.source.FeedbackRepository
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.utils.Utility
import com.facebook.FacebookSdk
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
import com.facebook.appevents.codeless.CodelessLoggingEventListener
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
import ru.ok.tracer.crash.report.CrashDescription
import ru.ok.tracer.crash.report.CrashLoggerInternal
import ru.ok.tracer.crash.report.CrashUploader
import timber.log.Timber

class TypedTaskRunnable(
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
        // Each kind fixes the types firstArg and secondArg must have, and a mismatch fails with
        // ClassCastException at the cast. Any kind without its own branch falls to the feedback
        // branch at the end.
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

            21 -> { // DomainsHierarchy.loadHierarchies(callback)
                val hierarchy = firstArg as DomainsHierarchy
                val callback = secondArg as SDKService.SimpleCallback
                hierarchy.loadHierarchies(callback)
            }

            9 -> { // pass the stored codes to the dao, then notify on the executor
                val repository = firstArg as CodeRepository
                val dao = repository.codeDao
                val callback = secondArg as `DBHelper$deleteCodeList$1`
                // If the delete throws, the callback is never notified.
                try {
                    dao.delete(dao.getAll())
                } catch (error: Throwable) {
                    return
                }
                repository.appExecutors.callbackExecutor.execute(TaskRunnable(callback, 9))
            }

            10 -> { // load the stored codes and hand them to the callback
                val repository = firstArg as CodeRepository
                val callback = secondArg as `DBHelper$getStationsByCode$codeCallback$1`
                val stations = repository.codeDao.getAll()
                repository.appExecutors.callbackExecutor.execute(
                    EmptyListRunnable(stations, callback, stations, 1)
                )
            }

            25 -> { // report success or failure of the dao call on the executor
                val repository = firstArg as FPSRepository
                val executors = repository.appExecutors
                val dao = repository.fpsDao
                val task = secondArg as `FPSRepository$insertAllFPSItems$1$1`
                // Success posts FpsInsertTask with 0 and failure with 1, so the callback hears
                // exactly one outcome.
                try {
                    dao.delete(dao.getAll())
                    executors.callbackExecutor.execute(FpsInsertTask(task, 0))
                } catch (error: Throwable) {
                    executors.callbackExecutor.execute(FpsInsertTask(task, 1))
                }
            }

            24 -> { // deliver the loaded FPS items
                val items = firstArg as List<Any?>
                val callback = (secondArg as `FPSHelper$getFPSList$loadFPSItemsCallback$1`).task
                // Both branches call onItemsLoaded, so the callback fires even when there are no
                // items. An empty result is delivered as a new ArrayList.
                if (items.isEmpty()) {
                    Timber.a.q("createFPSDataList")
                    Timber.a.h(Utility.logPrefix() + ": getFPSList onDataNotAvailable")
                    callback.onItemsLoaded(ArrayList())
                } else {
                    Timber.a.q("createFPSDataList")
                    Timber.a.h(Utility.logPrefix() + ": getFPSList count " + items.size)
                    callback.onItemsLoaded(items as MutableList<Any?>)
                }
            }

            23 -> { // load the FPS items and deliver them on the executor
                val repository = firstArg as FPSRepository
                val callback = secondArg as `FPSHelper$getFPSList$loadFPSItemsCallback$1`
                val items = repository.fpsDao.getAll()
                // Delivery goes through kind 24 on the callback executor, so the read and the
                // callback run on different executors.
                repository.appExecutors.callbackExecutor.execute(TypedTaskRunnable(24, items, callback))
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

            26 -> { // show the feedback update error
                val fragment = firstArg as FeedbackDetailFragment
                val exception = secondArg as Exception
                // The dialog is shown only while the fragment is added; otherwise the error is
                // dropped.
                if (fragment.isAdded) {
                    val key = "troika_app_feedback_update_error"
                    val message = fragment.localizedString(key, false)
                    Timber.a.q("NetworkException")
                    Timber.a.i(
                        exception,
                        "%s - %s",
                        message,
                        exception.stackTrace.toString()
                    )
                    fragment.showErrorDialog(
                        exception,
                        message,
                        DialogDismissListener2(3),
                        DialogDismissListener2(4)
                    )
                }
            }

            27 -> { // show the feedback update error
                val fragment = firstArg as FeedbackMainFragment
                val callback = secondArg as `FeedbackMainFragment$feedbackDelete$1$callback$1`
                // If the fragment is not added, no dialog appears and the callback's listener is
                // never attached.
                if (fragment.isAdded) {
                    val key = "troika_app_feedback_update_error"
                    fragment.showMessageDialog(
                        "",
                        key,
                        DialogButtonClickListener(callback, fragment),
                        DialogDismissListener2(6)
                    )
                }
            }

            28 -> { // FeedbackNewFragment show message by exception type
                val fragment = firstArg as FeedbackNewFragment
                val exception = secondArg as Exception
                if (fragment.isAdded) {
                    var message = fragment.localizedString("troika_app_feedback_send_error", false)
                    // Only a NetworkException refines the message. Any other exception keeps the
                    // generic send error.
                    if (TroikaSDKHelper.Companion.exceptionName(exception) == "NetworkException") {
                        val networkException = exception as NetworkException
                        // The mapping uses the enum ordinal, so reordering the type's constants
                        // changes which message each case shows.
                        when (networkException.type.ordinal) {
                            2 -> message =
                                fragment.localizedString("online_check_adapters_turned_off", false)
                            3 -> message =
                                fragment.localizedString("online_check_top_up_server_unavailable", false)
                                    .replace("1101", "1118")
                            4 -> {
                                val key = "online_check_top_up_server_temporary_unavailable"
                                message = fragment.formattedLocalizedString(key, UtilityCommon.getUnavailabilityTime())
                            }
                            5 -> message =
                                fragment.localizedString("online_check_top_up_server_not_responding", false)
                            // Ordinals 5 and 6 show the same message.
                            6 -> message =
                                fragment.localizedString("online_check_top_up_server_not_responding", false)
                            7 -> message =
                                fragment.localizedString("online_check_internet_unavailable", false)
                            8 -> {
                                // Ordinal 8 prefers the exception's own message. The fallback uses
                                // 1119 in place of 1101.
                                message = if (exception.message != null) {
                                    exception.message!!
                                } else {
                                    fragment.localizedString("online_check_top_up_server_unavailable", false)
                                        .replace("1101", "1119")
                                }
                            }
                            else -> message =
                                fragment.localizedString("troika_app_feedback_send_error", false)
                        }
                    }
                    FeedbackNewFragment.showSendError(fragment, message)
                }
            }

            8 -> { // report the tag as a silent tag result
                val cardCallback = firstArg as CardReader.CardCallback
                val tag = secondArg as Tag
                cardCallback.onTagResult(CardReader.TagResult(tag, CardReader.TagType.Silent))
            }

            22 -> {
                (firstArg as ImageView).setImageBitmap(secondArg as Bitmap)
            }

            19 -> {
                FragmentTransitionImpl.g(firstArg as View, secondArg as Rect)
            }

            13 -> {
                val logger = firstArg as CrashLoggerInternal
                val crash = secondArg as CrashDescription
                CrashUploader.a(listOf(crash))
            }

            14 -> { // load the stored crashes and hand them to the callback
                val repository = firstArg as CrashRepository
                val callback = secondArg as CrashItemsCallback
                // The crashes are read on this thread and delivered on the callback executor.
                val crashes = repository.crashDao.getAll()
                repository.appExecutors.callbackExecutor.execute(
                    ListDeliveryRunnable(4, crashes, callback, crashes)
                )
            }

            15 -> {
                val repository = firstArg as CrashRepository
                val crash = secondArg as CrashItem
                try {
                    // Insert failures are swallowed, so no caller learns the crash was not stored.
                    repository.crashDao.insert(crash)
                } catch (_: Exception) {
                    // failures are ignored
                }
            }

            12 -> { // notify the listeners of the tracker's current state
                val listeners = firstArg as List<ConstraintListener>
                val tracker = secondArg as ConstraintTracker
                // Every listener gets the same tracker.e value. An empty list does nothing.
                for (listener in listeners) {
                    listener.a(tracker.e)
                }
            }

            11 -> { // log the event through a new AppEventsLogger
                val pathID = firstArg as String
                val params = secondArg as Bundle
                if (!CrashShieldHandler.b(CodelessLoggingEventListener::class.java)) {
                    try {
                        val context: Context = FacebookSdk.a()
                        val logger = AppEventsLogger(context)
                        // A new AppEventsLogger is built for each event.
                        logger.a.d(pathID, params)
                    } catch (crash: Throwable) {
                        CrashShieldHandler.a(
                            CodelessLoggingEventListener::class.java,
                            crash
                        )
                    }
                }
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

            3 -> { // log FB SDK init stats event
                val context = firstArg as Context
                val logger = secondArg as AppEventsLoggerImpl
                val parameters = Bundle()
                val libraries = arrayOf(
                    "com.facebook.core.Core",
                    "com.facebook.login.Login",
                    "com.facebook.share.Share",
                    "com.facebook.places.Places",
                    "com.facebook.messenger.Messenger",
                    "com.facebook.applinks.AppLinks",
                    "com.facebook.marketing.Marketing",
                    "com.facebook.gamingservices.GamingServices",
                    "com.facebook.all.All",
                    "com.android.billingclient.api.BillingClient",
                    "com.android.vending.billing.IInAppBillingService"
                )
                val eventParams = arrayOf(
                    "core_lib_included",
                    "login_lib_included",
                    "share_lib_included",
                    "places_lib_included",
                    "messenger_lib_included",
                    "applinks_lib_included",
                    "marketing_lib_included",
                    "gamingservices_lib_included",
                    "all_lib_included",
                    "billing_client_lib_included",
                    "billing_service_lib_included"
                )
                // Bit i is set when libraries[i] can be loaded. For example, if only indexes 0 and
                // 2 load, the mask is 0b101 = 5. Names pair with eventParams by position, so both
                // arrays must keep the same order and length.
                var kitsBitmask = 0
                for (i in libraries.indices) {
                    try {
                        Class.forName(libraries[i])
                        parameters.putInt(eventParams[i], 1)
                        kitsBitmask = kitsBitmask or (1 shl i)
                    } catch (_: ClassNotFoundException) {
                        // SDK not included; leave bitmask bit unset
                    }
                }
                val preferences = context.getSharedPreferences(
                    "com.facebook.sdk.appEventPreferences",
                    0
                )
                // The init event is logged only when the mask differs from the stored one, so
                // later runs with the same classes log nothing. If no class loads, the mask is 0,
                // which matches the default, so nothing is stored or logged.
                if (preferences.getInt("kitsBitmask", 0) != kitsBitmask) {
                    preferences
                        .edit()
                        .putInt("kitsBitmask", kitsBitmask)
                        .apply()
                    // The new mask is stored before logging, and apply() writes it asynchronously.
                    logger.g(parameters, "fb_sdk_initialize")
                }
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

            else -> { // pass the stored feedback to the dao, then notify on the executor
                val repository = firstArg as FeedbackRepository
                val callback = secondArg as TroikaSDKFeedbackGetDeleteCallback
                val dao = repository.feedbackDao
                // Every stored feedback row is deleted before the callback is posted. A throwing
                // delete skips the callback and propagates.
                dao.delete(dao.getAll())
                repository.appExecutors.callbackExecutor.execute(TaskRunner2(callback, 23))
            }
        }
    }
}
