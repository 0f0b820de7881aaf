/*
 * Stores a case number and up to four arguments, and run later picks the matching branch, casts
 * the arguments and does that branch's work on whatever thread executes the runnable. The branches
 * cover feedback screens and feedback storage, passing HTTP responses to HTTPService callbacks,
 * sale-point sessions and ticket requests, WorkManager rescheduling, settings and locale updates,
 * and styling of a history row. Each branch reads only its own arguments and the objects they
 * reach. Several branches hand off further work by building SwitchRunnable, SettingsActionRunnable
 * or DispatchRunnable instances. The secondary constructor builds the case 15 form directly.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import android.os.ConditionVariable
import android.os.LocaleList
import android.util.Log
import android.webkit.WebView
import android.widget.TextView

import androidx.work.Configuration
import androidx.work.impl.Scheduler
import androidx.work.impl.Schedulers
import androidx.work.impl.WorkDatabase
import androidx.work.impl.model.WorkGenerationalId

import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.databinding.ItemHistoryBinding
import by.sydetro.android.troika.app.feedback.detail.FeedbackDetailFragment
import by.sydetro.android.troika.app.feedback.send.FeedbackNewFragment
import by.sydetro.android.troika.app.feedback.send.FeedbackItemsCallback
import by.sydetro.android.troika.app.fragments.PaymentStatusFragment
import by.sydetro.android.troika.app.fragments.SettingsFragment
import by.sydetro.android.troika.app.payment.CreatePaymentCallback as PaymentViewModelPaymentCallback
import by.sydetro.android.troika.app.push.PushService
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.FeedbackStatus
import by.sydetro.android.troika.troikasdk.TimerType
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.TroikaSDKFeedbackCommentCallback
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.SendLogCallback
import by.sydetro.android.troika.troikasdk.SendLogWriteCallback
import by.sydetro.android.troika.troikasdk.data.Station
import by.sydetro.android.troika.troikasdk.db.data.FeedbackItem
import by.sydetro.android.troika.troikasdk.db.data.source.FeedbackDataSource
import by.sydetro.android.troika.troikasdk.db.data.source.FeedbackRepository
import by.sydetro.android.troika.troikasdk.exceptions.CancelPurchaseException
import by.sydetro.android.troika.troikasdk.exceptions.TopUpIsBlockedException
import by.sydetro.android.troika.troikasdk.http.HTTPCore
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse
import by.sydetro.android.troika.troikasdk.http.models.C2BResponse
import by.sydetro.android.troika.troikasdk.http.models.FeedbackResponse
import by.sydetro.android.troika.troikasdk.http.models.SyncResponse
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusCloseResponse
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridgeImpl
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.db.data.LogItem
import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.salepointbridge.UnconfirmedCallback

import com.facebook.appevents.iap.InAppPurchaseUtils
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.android.datatransport.TransportScheduleCallback
import com.google.android.datatransport.runtime.EventInternal
import com.google.android.datatransport.runtime.TransportContext
import com.google.android.datatransport.runtime.scheduling.DefaultScheduler
import com.google.firebase.crashlytics.internal.metadata.UserMetadata

import io.appmetrica.analytics.impl.I0
import io.appmetrica.analytics.impl.O0
import io.appmetrica.analytics.plugins.PluginErrorDetails

import java.lang.reflect.Proxy
import java.util.Date
import java.util.Locale

import kotlin.jvm.internal.Ref

import retrofit2.Call
import retrofit2.Response


import timber.log.Timber

/**
 * Runs one of several deferred actions, selected by [caseId], on the captured arguments.
 */
class SwitchRunnable2(val caseId: Int, val arg1 : Any?, val arg2 : Any?, val arg3 : Any?, val arg4 : Any?) : Runnable {
    /**
     * Each case casts arg1 to arg4 to fixed types, so a wrong caseId or argument order throws
     * ClassCastException here when run, not when the runnable is built. A caseId with no branch
     * does nothing.
     */
    override fun run() {
        // Cases 5 to 9 follow one pattern for responses. Only case 8 changes what reaches
        // onSuccess.
        when (caseId) {
            1 -> {
                val feedbackDetailFragment = arg1 as FeedbackDetailFragment
                val item = arg2 as FeedbackItem
                val e = arg3 as Exception
                val feedbackDetailSendImageCallback= arg4 as FeedbackDetailFragment.SendFileMessageHandler
                // The check comes after the casts, so a detached fragment still needs correctly
                // typed arguments. Once detached, run returns before it touches the view model,
                // the list or the dialog.
                if (!feedbackDetailFragment.isAdded)
                    return
                // The failed item is removed from storage here, with an empty completion, and then
                // from the in-memory list and the adapter below.
                feedbackDetailFragment.viewModel.deleteFeedbackItemsById({}, item.id)
                // The index is read before removeAt, so notifyItemRemoved gets the position the
                // item held.
                val index = feedbackDetailFragment.items.indexOf(item)
                feedbackDetailFragment.items.removeAt(index)
                feedbackDetailFragment.mAdapter.notifyItemRemoved(index)
                // The dialog's action retries through sendFileMessage with the same handler taken
                // from arg4. The last argument is passed as null.
                feedbackDetailFragment.showErrorDialog(e, feedbackDetailFragment.getRemoteConfigText(
                    "troika_app_feedback_send_error", false
                ), { _, _ ->
                        feedbackDetailFragment.sendFileMessage(feedbackDetailSendImageCallback)
                    }, null)
            }
            2 -> {
                val fragment = arg1 as FeedbackNewFragment
                val feedbackResponse = arg2 as FeedbackResponse<*>
                val lineSeparator = arg3 as String
                val sdkInfo = arg4 as StringBuilder

                // A detached fragment returns here, so fabSend is left as it was.
                if (!fragment.isAdded)
                    return

                // feedbackId falls back to an empty string. uid prefers issueMantisId, then
                // feedbackId. For example, issueMantisId null and feedbackId "42" give uid "42".
                val feedbackId = feedbackResponse.feedbackId ?: ""
                val uid = feedbackResponse.issueMantisId ?: feedbackId
                val title = fragment.getRemoteConfigText("troika_app_info", false)
                var content = fragment.formatRemoteText(
                    "troika_app_feedback_send_success",
                    feedbackId
                )
                // builder is seeded with the success text before the dialog is shown. The dialog
                // gets only that text, while the saved item gets the longer text built below.
                val builder = StringBuilder(content)

                // Any open alert is dismissed before the success dialog is shown.
                // FeedbackDialogClickListener case 2 handles its button.
                fragment.mainActivity.dismissAlertDialog()
                fragment.mainActivity.showAlertDialog(
                    title, null, content, null, FeedbackDialogClickListener(fragment, 2),
                    null, null, null, null, android.R.drawable.ic_dialog_alert
                )

                // Appends lineSeparator, the send text, lineSeparator and sdkInfo. For example,
                // content "A", lineSeparator "\n", text "B" and sdkInfo "C" give "A\nB\nC", which
                // saveFeedback receives through builder.
                content = builder.append(lineSeparator)
                    .append(fragment.getRemoteConfigText("troika_app_feedback_send_text", false))
                    .append(lineSeparator)
                    .append(sdkInfo).toString()

                // One Date is read, so the saved item's time and the first getFeedback argument
                // carry the same millisecond value.
                val time = Date()
                // Values are passed by position: 0L first, then the time, fixed values, uid,
                // feedbackId and the full builder text. The null is the save's completion.
                fragment.troikaSDK.saveFeedbackItem(
                    FeedbackItem(
                        0L,
                        time.time,
                        1,
                        "_3f",
                        uid,
                        feedbackId,
                        "opened",
                        builder.toString(),
                        "",
                        "Y"
                    ),
                    null
                )
                // getFeedback is called right after saveFeedbackItem, not from its completion,
                // because that completion is null.
                fragment.troikaSDK.getFeedback(time.time.toString(), feedbackId, false, FeedbackItemsCallback())

                // The send button is re-enabled only on this path, after the dialog and the save
                // calls have been issued.
                val binding = fragment.newBinding.fabSend
                binding.isEnabled = true
                binding.isClickable = true
            }
            3 -> {
                // The DAO read and delete run synchronously on whichever thread runs this case.
                val feedbackRepository = arg1 as FeedbackRepository
                val channel = arg2 as String
                val uid = arg3 as String
                val callback = arg4 as FeedbackDataSource.DeleteFeedbackItemsCallback

                // Items matching channel and uid are read and deleted.
                val feedbackItems = feedbackRepository.feedbackDao.getFeedbackByChannelAndId(channel, uid)
                feedbackRepository.feedbackDao.deleteFeedbacks(feedbackItems)
                // The callback is posted to networkIO after the delete.
                feedbackRepository.appExecutors.networkIO.execute { callback.onDeleted() }
            }
            4 -> {
                val feedbackRepository = arg1 as FeedbackRepository
                val feedbackChannel = arg2 as String
                val feedbackUID = arg3 as String
                val feedbackId = arg4 as String

                // Any Exception from updateFeedbackStatus is caught and dropped, so run returns
                // normally and the caller gets no result from this case.
                try {
                    feedbackRepository.feedbackDao.updateFeedbackStatus(
                        feedbackChannel,
                        feedbackUID,
                        feedbackId
                    )
                } catch (_: Exception) {
                }
            }
            // Response.isSuccessful holds for codes 200 to 299, and the body then goes to
            // onSuccess as is. Otherwise HTTPCore.toException builds the error from the HTTPCore
            // instance, the response and the request of the original Call.
            5 -> {
                val response = arg1 as Response<*>
                val callback = arg2 as HTTPService.Callback<Any>
                val http = arg3 as HTTPCore
                val call = arg4 as Call<*>
                if (response.isSuccessful) {
                    callback.onSuccess(response.body()!!)
                } else {
                    val request = call.request()
                    callback.onError(
                        HTTPCore.toException(
                            http,
                            response,
                            request
                        )
                    )
                }
            }
            // Same handling as case 5.
            6 -> {
                val response = arg1 as Response<*>
                val callback = arg2 as HTTPService.Callback<Any>
                val http = arg3 as HTTPCore
                val call = arg4 as Call<*>

                if (response.isSuccessful) {
                    callback.onSuccess(response.body()!!)
                } else {
                    callback.onError(
                        HTTPCore.toException(
                            http,
                            response,
                            call.request()
                        )
                    )
                }
            }
            // Same handling as case 5.
            7 -> {
                val response = arg1 as Response<*>
                val callback = arg2 as HTTPService.Callback<Any>
                val http = arg3 as HTTPCore
                val call = arg4 as Call<*>

                if (response.isSuccessful) {
                    callback.onSuccess(response.body()!!)
                } else {
                    callback.onError(
                        HTTPCore.toException(
                            http,
                            response,
                            call.request()
                        )
                    )
                }
            }
            // Works like case 5, but the body is cast to C2BResponse and only its dictionary
            // reaches onSuccess. A body of another type throws ClassCastException.
            8 -> {
                val response = arg1 as Response<*>
                val callback = arg2 as HTTPService.Callback<Any>
                val http = arg3 as HTTPCore
                val call = arg4 as Call<*>

                if (response.isSuccessful) {
                    val c2BResponse = response.body()!! as C2BResponse
                    callback.onSuccess(c2BResponse.dictionary)
                } else {
                    callback.onError(
                        HTTPCore.toException(
                            http,
                            response,
                            call.request()
                        )
                    )
                }
            }
            // Same handling as case 5.
            9 -> {
                val response: Response<*> = arg1 as Response<*>
                val callback = arg2 as HTTPService.Callback<Any>
                val http = arg3 as HTTPCore
                val call = arg4 as Call<*>
                if (response.isSuccessful) {
                    callback.onSuccess(response.body()!!)
                } else {
                    callback.onError(
                        HTTPCore.toException(
                            http,
                            response,
                            call.request()
                        )
                    )
                }
            }
            14 -> {
                val fragment = arg1 as PaymentStatusFragment
                val userName = arg2 as String
                val phone = arg3 as String
                // The callback is not called here. It travels with the phone into the completion
                // built below.
                val callback = arg4 as PaymentStatusTask

                // The user name is written under userNameKey. SwitchRunnable case 9, with phone and
                // callback, is passed as the completion of that write.
                fragment.troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.userNameKey, userName, SwitchRunnable(9, fragment, phone, callback))
            }
            // Finishes a confirm step of the session held in the bridge's transaction. The order
            // is: clear inProgress, report a non-matching status, set isFinished, send onSession
            // with "cl_confirm", and only then report a cancel and start a new session.
            15 -> {
                val transactionImpl = arg1 as SalePointBridgeImpl
                val result = arg2 as BaseResponse<*>
                val writeCallback = arg3 as SalePoint.WriteCallback<*>
                val sessionId = arg4 as String

                val salePointTransaction = transactionImpl.transaction

                salePointTransaction.sessionStatus.inProgress = false
                // the status is compared by its hash code only
                if (salePointTransaction.sessionStatus.statusMessage.hashCode() != -1867169789) {
                    val errorMessage =
                        "confirm status = " + salePointTransaction.sessionStatus.statusMessage + ". " + result.errMsg
                    // A mismatch is reported through logAndNotify and Timber but does not stop the
                    // steps that follow.
                    transactionImpl.logAndNotify(
                        "PaymentRecurrentException",
                        errorMessage, null, writeCallback
                    )
                    Timber.d("PaymentRecurrentException: confirm status = " + salePointTransaction.sessionStatus.statusMessage + ".  " + result.errMsg)
                }
                salePointTransaction.sessionStatus.isFinished = true
                writeCallback.onSession(sessionId, "cl_confirm")
                // When result.data is null, a TransactionStatusCloseResponse is created, so
                // CancelPurchaseException below always gets a non-null status.
                var transactionStatus = result.data as TransactionStatusResponse?
                if (transactionStatus == null) {
                    transactionStatus = TransactionStatusCloseResponse()
                }
                // A cancel is reported only when isCancelRequested is set. That onError comes
                // after onSession on the same writeCallback.
                if (salePointTransaction.sessionStatus.isCancelRequested) {
                    writeCallback.onError(CancelPurchaseException(transactionStatus))
                }
                // startNewSession(null) runs on every path through this case, after any error
                // callback.
                salePointTransaction.startNewSession(null)
            }
            16 -> {
                val salePointBridge = arg1 as SalePointBridgeImpl
                // arg2 and arg3 are cast as nullable, so null values are forwarded to
                // requestTickets unchanged.
                salePointBridge.requestTickets(
                    arg2 as String?,
                    arg3 as String?,
                    arg4 as SalePoint.SalePointCallback<Tickets>
                )
            }
            17 ->{
                val salePointBridge = arg1 as SalePointBridgeImpl

                val callback = arg4 as SalePoint.SalePointCallback<String>

                // transactionBlocked is read when run executes, not when the runnable was built.
                // When it is set, fetchTicket is skipped and arg2 and arg3 are never cast.
                if (!salePointBridge.transaction.sessionStatus.transactionBlocked) {
                    salePointBridge.fetchTicket(
                        arg2 as String,
                        arg3 as String,
                        callback
                    )
                } else {
                    callback.onError(TopUpIsBlockedException())
                }
            }
            18 -> {
                val res = arg1 as BaseResponse<*>
                val salePointBridgeImpl = arg2 as SalePointBridgeImpl
                val callback = arg3 as SalePoint.SalePointCallback<Tickets>
                val keyPrefix = arg4 as String
                // All handling of res happens in UnconfirmedCallback.applyUnconfirmed. keyPrefix
                // is passed through untouched.
                UnconfirmedCallback.applyUnconfirmed(res, salePointBridgeImpl, callback, keyPrefix)
            }
            19 -> {
                val schedulers = arg1 as List<Scheduler>
                val workSpecId = arg2 as WorkGenerationalId
                val configuration = arg3 as Configuration
                val workDatabase: WorkDatabase = arg4 as WorkDatabase
                // Every scheduler drops the work id first. Schedulers.schedule then runs with the
                // same list, so each cancel happens before any new scheduling.
                for (scheduler in schedulers) {
                    scheduler.cancel(workSpecId.workSpecId)
                }
                Schedulers.schedule(configuration, workDatabase, schedulers)
            }
            21 -> {
                val fragment = arg1 as SettingsFragment
                val email = arg2 as String
                val userName = arg3 as String
                val phone = arg4 as String

                // revokeSelfPermissionsOnKill exists from API 33 (TIRAMISU). The revoke of
                // POST_NOTIFICATIONS takes effect once the app process is killed, and a null
                // context skips it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val permissions = arrayListOf("android.permission.POST_NOTIFICATIONS")
                    fragment.context?.revokeSelfPermissionsOnKill(permissions)
                }

                // The three values are written with null completions, so push init and the locale
                // step do not wait for them.
                fragment.troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.emailKey, email, null)
                fragment.troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.userNameKey, userName, null)
                fragment.troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.userPhoneKey, phone, null)
                PushService.getInstance(fragment.troikaApplication).run { initPush() }

                val resources = fragment.mainActivity.applicationContext.resources
                val configuration = resources.configuration

                by.sydetro.android.troika.troikasdk.utils.Utility.applyLocale(configuration, Locale(TroikaSDKHelper.appLocale), by.sydetro.android.troika.troikasdk.utils.Utility.getAppLocales(fragment.mainActivity))

                // The follow-up runs as SettingsActionRunnable case 9 through runWithProgress,
                // with the activity's progress view and true.
                UtilityCommon.runWithProgress(fragment.mainActivity.progressView, true, SettingsActionRunnable(fragment, 9))
            }
            22 -> {
                val fragment = arg1 as SettingsFragment
                val appLocales = arg2 as LocaleList
                val localeCode = arg3 as String
                val previousLocale = arg4 as String

                val resources = fragment.mainActivity.applicationContext.resources
                val configuration = resources.configuration
                by.sydetro.android.troika.troikasdk.utils.Utility.applyLocale(configuration, Locale(TroikaSDKHelper.appLocale), appLocales)
                // Only a changed locale code resets sync. In that case 0 is written as a Long
                // under lastSyncDateKey, and SettingsActionRunnable case 11 runs as the completion
                // of that write. Equal codes stop after the locale is applied.
                if (localeCode != previousLocale) {
                    val lastSyncDate: Long = 0
                    fragment.troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.lastSyncDateKey, lastSyncDate, SettingsActionRunnable(fragment, 11))
                }
            }
            23 -> {
                val list = arg1 as List<Station>
                // routeStations is a Ref shared with the caller, so the list set into element is
                // visible to the caller after run.
                val routeStations = arg2 as Ref.ObjectRef<Any?>
                val binding = arg3 as ItemHistoryBinding
                val sdk = arg4 as TroikaSDK
                // An empty list leaves the binding and routeStations untouched.
                if (list.isNotEmpty()) {
                    routeStations.element = list
                    // Only the first station sets the colors and the shown name.
                    val station: Station = list[0]
                    // lineColor is stored without the hash sign. For example, "FF0000" becomes
                    // "#FF0000" and parses to opaque red. Color.parseColor throws
                    // IllegalArgumentException for text it cannot parse.
                    val lineColor = Color.parseColor("#" + station.lineColor)
                    val titleView: TextView = binding.titleText
                    val amountView: TextView = binding.amountText
                    titleView.setTextColor(lineColor)
                    binding.dateText.setTextColor(lineColor)
                    amountView.setTextColor(lineColor)
                    amountView.text = station.stationName

                    // When the name equals the SDK parameter history_item_unknown, all compound
                    // drawables are cleared. Otherwise ic_right_arrow is set as the right
                    // drawable.
                    if(station.stationName == sdk.getParam("history_item_unknown")) {
                        amountView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                    } else {
                        amountView.setCompoundDrawablesWithIntrinsicBounds(0, 0,  R.drawable.ic_right_arrow, 0)
                    }
                }
            }
            24 -> {
                val sdk = arg1 as TroikaSDK
                val comment = arg2 as String
                val feedbackId = arg3 as String
                val callback = arg4 as TroikaSDKFeedbackCommentCallback
                val salePoint = sdk.salePoint
                // The token and its type name are read when run executes, so a token change made
                // after the runnable was built is picked up.
                val pushToken = TroikaSDKHelper.getPushToken()
                val pushTokenType = TroikaSDKHelper.serviceType.name
                salePoint.commentFeedback(pushToken, pushTokenType, comment, feedbackId, callback)
            }
            25 -> {
                val sdk = arg1 as TroikaSDK
                val callback = arg2 as SendLogWriteCallback
                val logs = arg3 as List<LogItem>
                val sendDataCallback = arg4 as SendLogCallback
                // The timer is started with callback before sendLog is called with the separate
                // sendDataCallback.
                sdk.startTimer(TimerType.sendDataTimer, callback)
                sdk.salePoint.sendLog(logs, sendDataCallback)
            }
            28 -> {
                val executors = arg1 as AppExecutors
                val sdk = arg2 as TroikaSDK
                val response = arg3 as SyncResponse
                val callback = arg4 as SDKService.SimpleCallback

                // This case only hands off work: DispatchRunnable case 6, with sdk, response and
                // callback, is queued on networkIO.
                executors.networkIO.execute(DispatchRunnable(6, sdk, response, callback))
            }

        }
    }

    /**
     * Builds case 15 with its arguments in the order that branch casts them: bridge, result, write
     * callback, session id.
     */
    constructor(salePointBridgeImpl: SalePointBridgeImpl, result: BaseResponse<*>, writeCallback: SalePoint.WriteCallback<*>, sessionId: String) : this(15 , salePointBridgeImpl ,result,writeCallback,sessionId)
}
