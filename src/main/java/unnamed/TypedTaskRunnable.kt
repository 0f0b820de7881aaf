/*
 * Runs one of many small jobs, chosen by an integer kind, on whatever thread executes it. The two
 * untyped arguments are cast to the types that kind expects, so a kind paired with the wrong
 * arguments fails with ClassCastException when run. Repository kinds read or change their dao on
 * the running thread, then post the callback to that repository's main-thread or disk I/O
 * executor. Kind 23 hands off to kind 24 by posting a new instance with the loaded list. Other
 * kinds drive fragment error dialogs, a card-reader callback, crash storage and upload, constraint
 * listeners and Facebook app event logging.
 */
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
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.constraints.ConstraintListener
import androidx.work.impl.constraints.trackers.ConstraintTracker
import by.sydetro.android.cardreader.utils.CardReader
import by.sydetro.android.troika.app.feedback.detail.FeedbackDetailFragment
import by.sydetro.android.troika.app.feedback.main.FeedbackMainFragment
import by.sydetro.android.troika.app.feedback.main.FeedbackDeleteCallback
import by.sydetro.android.troika.app.feedback.send.FeedbackNewFragment
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.db.data.source.CodeDataSource
import by.sydetro.android.troika.troikasdk.DomainsHierarchy
import by.sydetro.android.troika.troikasdk.FpsItemsLoadedCallback
import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.TroikaSDKFeedbackGetDeleteCallback
import by.sydetro.android.troika.troikasdk.CrashItemsCallback
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.db.data.CrashItem
import by.sydetro.android.troika.troikasdk.db.data.FPSItem
import by.sydetro.android.troika.troikasdk.db.data.source.CodeRepository
import by.sydetro.android.troika.troikasdk.db.data.source.CrashRepository
import by.sydetro.android.troika.troikasdk.db.data.source.FPSRepository
import by.sydetro.android.troika.troikasdk.db.data.source.InsertAllFPSItemsCallback
import by.sydetro.android.troika.troikasdk.db.data.source.FeedbackRepository
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.utils.Utility
import com.facebook.FacebookSdk
import com.facebook.appevents.AccessTokenAppIdPair
import com.facebook.appevents.AppEvent
import com.facebook.appevents.AppEventsLogger
import com.facebook.appevents.cloudbridge.AppEventsConversionsAPITransformerWebRequests
import com.facebook.appevents.codeless.CodelessLoggingEventListener
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.common.base.Supplier
import com.google.common.util.concurrent.Callables
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore
import com.journeyapps.barcodescanner.camera.CameraInstance
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Lambda
import ru.ok.tracer.crash.report.CrashDescription
import ru.ok.tracer.crash.report.CrashLoggerInternal
import ru.ok.tracer.crash.report.CrashUploader
import timber.log.Timber

/**
 * Holds no state beyond the three constructor values, so one instance can be run more than once
 * and repeats the same work each time; kind selects the branch in run, and firstArg and secondArg
 * are its inputs in that order.
 */
class TypedTaskRunnable(
    val kind: Int,
    val firstArg: Any?,
    val secondArg: Any?
) : Runnable {

    override fun run() {
        // Every branch casts both arguments before doing any work, and any kind not matched here
        // falls to the feedback-deletion branch at the end.
        when (kind) {
            21 -> { // DomainsHierarchy.loadHierarchies(callback)
                val hierarchy = firstArg as DomainsHierarchy
                val callback = secondArg as SDKService.SimpleCallback
                // The callback is passed straight through; this class never invokes it itself.
                hierarchy.loadHierarchies(callback)
            }

            9 -> { // pass the stored codes to the dao, then notify on the executor
                val repository = firstArg as CodeRepository
                val dao = repository.codeDao
                val callback = secondArg as CodeDataSource.DeleteCodeItemsCallback
                try {
                    dao.deleteCodes(dao.getCodes())
                } catch (error: Throwable) {
                    // Returning here means onDeleted is posted only when both the read and the
                    // delete finished without throwing, so a failure gives the caller no notice.
                    return
                }
                repository.appExecutors.mainThread.execute { callback.onDeleted() }
            }

            10 -> { // load the stored codes and hand them to the callback
                val repository = firstArg as CodeRepository
                val callback = secondArg as CodeDataSource.LoadCodeItemsCallback
                // The dao read happens on the thread running this task; only the hand-off to the
                // callback moves to the main-thread executor.
                val codes = repository.codeDao.getCodes()
                repository.appExecutors.mainThread.execute(
                    EmptyListRunnable(codes, callback, codes, 1)
                )
            }

            25 -> { // report success or failure of the dao call on the executor
                val repository = firstArg as FPSRepository
                val executors = repository.appExecutors
                val dao = repository.fpsDao
                val callback = secondArg as InsertAllFPSItemsCallback
                // Success and failure both post an FpsInsertTask to the disk I/O executor, not the
                // main thread, differing only in the int argument: 0 when the read and delete
                // finish, 1 when either throws.
                try {
                    dao.deleteFps(dao.getFps())
                    executors.diskIO.execute(FpsInsertTask(callback, 0))
                } catch (error: Throwable) {
                    executors.diskIO.execute(FpsInsertTask(callback, 1))
                }
            }

            24 -> { // deliver the loaded FPS items
                // Arrives from kind 23 as the list read from fpsDao; the cast is unchecked, so
                // element types are not verified here.
                val items = firstArg as List<Any?>
                val callback = secondArg as FpsItemsLoadedCallback
                // An empty list still reaches the callback as a fresh empty ArrayList, so the
                // caller gets the same call whether or not data exists; only the log text differs.
                if (items.isEmpty()) {
                    Timber.tag("createFPSDataList")
                    Timber.i(Utility.getCurrentThreadName() + ": getFPSList onDataNotAvailable")
                    callback.onFPSItemsLoaded(ArrayList())
                } else {
                    Timber.tag("createFPSDataList")
                    Timber.i(Utility.getCurrentThreadName() + ": getFPSList count " + items.size)
                    // Copies into a new ArrayList, so the callback receives a list separate from
                    // the one the dao returned.
                    callback.onFPSItemsLoaded(ArrayList(items as List<FPSItem>))
                }
            }

            23 -> { // load the FPS items and deliver them on the executor
                val repository = firstArg as FPSRepository
                val callback = secondArg as FpsItemsLoadedCallback
                val items = repository.fpsDao.getFps()
                // Posts kind 24 with the list as firstArg, so logging and delivery happen on the
                // main-thread executor while the query stays on this thread.
                repository.appExecutors.mainThread.execute(TypedTaskRunnable(24, items, callback))
            }

            26 -> { // show the feedback update error
                val fragment = firstArg as FeedbackDetailFragment
                val exception = secondArg as Exception
                // Nothing happens once the fragment is no longer added, so no dialog is shown for
                // a detached fragment.
                if (fragment.isAdded) {
                    val key = "troika_app_feedback_update_error"
                    val message = fragment.getRemoteConfigText(key, false)
                    Timber.tag("NetworkException")
                    Timber.i(
                        exception,
                        "%s - %s",
                        message,
                        Log.getStackTraceString(exception)
                    )
                    // Both listener slots get DialogDismissListener2 instances, built with the
                    // ints 3 and 4.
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
                val callback = secondArg as FeedbackDeleteCallback
                if (fragment.isAdded) {
                    val key = "troika_app_feedback_update_error"
                    // The key string is passed as is rather than looked up through
                    // getRemoteConfigText, after an empty first argument; the button listener
                    // holds both the callback and the fragment, and the dismiss listener is built
                    // with 6.
                    fragment.showConfirmDialog(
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
                    // Starts from the generic send error text, which is kept whenever the
                    // exception's name is not NetworkException.
                    var message = fragment.getRemoteConfigText("troika_app_feedback_send_error", false)
                    if (TroikaSDKHelper.getExceptionName(exception) == "NetworkException") {
                        val networkException = exception as NetworkException
                        // Maps the error type's ordinal to a remote config key; ordinals 5 and 6
                        // give the same text, and any ordinal not listed, such as 0 or 1, gets the
                        // generic send error text again.
                        when (networkException.typeError.ordinal) {
                            2 -> message =
                                fragment.getRemoteConfigText("online_check_adapters_turned_off", false)
                            // Every occurrence of the substring 1101 in the looked-up text is
                            // replaced with 1118.
                            3 -> message =
                                fragment.getRemoteConfigText("online_check_top_up_server_unavailable", false)
                                    .replace("1101", "1118")
                            4 -> {
                                val key = "online_check_top_up_server_temporary_unavailable"
                                // Uses formatRemoteText with the value from
                                // UtilityCommon.getUnavailabilityTime rather than a plain lookup.
                                message = fragment.formatRemoteText(key, UtilityCommon.getUnavailabilityTime())
                            }
                            5 -> message =
                                fragment.getRemoteConfigText("online_check_top_up_server_not_responding", false)
                            6 -> message =
                                fragment.getRemoteConfigText("online_check_top_up_server_not_responding", false)
                            7 -> message =
                                fragment.getRemoteConfigText("online_check_internet_unavailable", false)
                            8 -> {
                                // A non-null exception message is shown as is; otherwise the
                                // server-unavailable text is used with 1101 replaced by 1119.
                                message = if (exception.message != null) {
                                    exception.message!!
                                } else {
                                    fragment.getRemoteConfigText("online_check_top_up_server_unavailable", false)
                                        .replace("1101", "1119")
                                }
                            }
                            else -> message =
                                fragment.getRemoteConfigText("troika_app_feedback_send_error", false)
                        }
                    }
                    FeedbackNewFragment.showError(fragment, message)
                }
            }

            8 -> { // report the tag as a silent tag result
                val cardCallback = firstArg as CardReader.CardCallback
                val tag = secondArg as Tag
                // Wraps the tag with TagType.Silent before handing it to the card callback.
                cardCallback.onTagDiscovered(CardReader.TagResult(tag, CardReader.TagType.Silent))
            }

            22 -> {
                (firstArg as ImageView).setImageBitmap(secondArg as Bitmap)
            }

            13 -> {
                val logger = firstArg as CrashLoggerInternal
                val crash = secondArg as CrashDescription
                // The upload runs on the thread executing this task, and anything it throws leaves
                // run uncaught.
                logger.uploader.upload(crash)
            }

            14 -> { // load the stored crashes and hand them to the callback
                val repository = firstArg as CrashRepository
                val callback = secondArg as CrashItemsCallback
                val crashes = repository.crashDao.getCrashes()
                repository.appExecutors.mainThread.execute {
                    // The emptiness check picks between onEmpty and onLoaded, so the callback gets
                    // exactly one of the two, on the main-thread executor.
                    if (crashes.isEmpty()) callback.onEmpty() else callback.onLoaded(crashes)
                }
            }

            15 -> {
                val repository = firstArg as CrashRepository
                val crash = secondArg as CrashItem
                try {
                    // Only Exception is caught, so Errors still propagate out of run, and a failed
                    // insert gives the caller no signal.
                    repository.crashDao.insertCrash(crash)
                } catch (_: Exception) {
                    // failures are ignored
                }
            }

            12 -> { // notify the listeners of the tracker's current state
                // Both casts are unchecked over generics, so element types are not verified until
                // a listener is called.
                val listeners = firstArg as List<ConstraintListener<Any?>>
                val tracker = secondArg as ConstraintTracker<Any?>
                // Every listener gets the same tracker.state value. An empty list does nothing.
                for (listener in listeners) {
                    listener.onConstraintChanged(tracker.state)
                }
            }

            11 -> { // log the event through a new AppEventsLogger
                val pathID = firstArg as String
                val params = secondArg as Bundle
                // When CrashShieldHandler already flags CodelessLoggingEventListener as crashing,
                // the event is dropped silently; otherwise any throwable from logging goes to
                // handleThrowable instead of escaping run.
                if (!CrashShieldHandler.isObjectCrashing(CodelessLoggingEventListener::class.java)) {
                    try {
                        val context: Context = FacebookSdk.getApplicationContext()
                        // A new logger is created on each run from the SDK's application context.
                        val logger = AppEventsLogger.newLogger(context)
                        logger.logEvent(pathID, params)
                    } catch (crash: Throwable) {
                        CrashShieldHandler.handleThrowable(
                            crash,
                            CodelessLoggingEventListener::class.java
                        )
                    }
                }
            }

            3 -> { // log FB SDK init stats event
                val context = firstArg as Context
                val logger = secondArg as AppEventsLogger
                val parameters = Bundle()
                // libraries and eventParams are paired by index, so they must keep the same length
                // and order; each class found sets bit i, and the eleven entries use bits 0 to 10.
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
                var kitsBitmask = 0
                for (i in libraries.indices) {
                    try {
                        Class.forName(libraries[i])
                        parameters.putInt(eventParams[i], 1)
                        // Example: if only the Core and Login classes load, bits 0 and 1 are set,
                        // kitsBitmask is 3, and the bundle holds core_lib_included and
                        // login_lib_included as 1.
                        kitsBitmask = kitsBitmask or (1 shl i)
                    } catch (_: ClassNotFoundException) {
                        // SDK not included; leave bitmask bit unset
                    }
                }
                // Mode 0 is Context.MODE_PRIVATE.
                val preferences = context.getSharedPreferences(
                    "com.facebook.sdk.appEventPreferences",
                    0
                )
                // The event is logged only when the bitmask differs from the stored one; the
                // stored default is 0, so nothing is logged when no listed class loads, and a
                // repeat run with the same classes logs nothing.
                if (preferences.getInt("kitsBitmask", 0) != kitsBitmask) {
                    // The new bitmask is written with apply, which saves asynchronously, before
                    // the event is logged.
                    preferences
                        .edit()
                        .putInt("kitsBitmask", kitsBitmask)
                        .apply()
                    logger.logEvent("fb_sdk_initialize", parameters)
                }
            }

            else -> { // pass the stored feedback to the dao, then notify on the executor
                // Reached by every kind not matched above, so an unlisted kind with other argument
                // types fails at these casts.
                val repository = firstArg as FeedbackRepository
                val callback = secondArg as TroikaSDKFeedbackGetDeleteCallback
                val dao = repository.feedbackDao
                // No try/catch here: a dao throw escapes run and onDeleted is never posted.
                dao.deleteFeedbacks(dao.getFeedbacks())
                repository.appExecutors.mainThread.execute { callback.onDeleted() }
            }
        }
    }
}
