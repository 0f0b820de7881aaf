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
import by.sydetro.android.troika.app.feedback.detail.FeedbackDetailSendImageCallback
import by.sydetro.android.troika.app.feedback.send.FeedbackNewFragment
import by.sydetro.android.troika.app.feedback.send.FeedbackNewSendCallback
import by.sydetro.android.troika.app.fragments.PaymentStatusFragment
import by.sydetro.android.troika.app.fragments.SettingsFragment
import by.sydetro.android.troika.app.payment.PaymentViewModelPaymentCallback
import by.sydetro.android.troika.app.push.PushService
import by.sydetro.android.troika.app.utils.Utility
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.ConfirmType
import by.sydetro.android.troika.troikasdk.FeedbackStatus
import by.sydetro.android.troika.troikasdk.PaymentType
import by.sydetro.android.troika.troikasdk.TimerType
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.TroikaSDKBuyTicketCallback
import by.sydetro.android.troika.troikasdk.TroikaSDKBuyTicketOrderCallback
import by.sydetro.android.troika.troikasdk.TroikaSDKFeedbackCommentCallback
import by.sydetro.android.troika.troikasdk.TroikaSDKGetTicketCallback
import by.sydetro.android.troika.troikasdk.TroikaSDKGetTicketsCallback
import by.sydetro.android.troika.troikasdk.TroikaSDKGetUnwrittenTicketCallback
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.TroikaSDKHelperSyncCallback
import by.sydetro.android.troika.troikasdk.TroikaSDKSendLogCallback
import by.sydetro.android.troika.troikasdk.TroikaSDKSetupWebViewClient
import by.sydetro.android.troika.troikasdk.TroikaSDKWriteLogCallback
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
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridgeHelpServerCallback
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridgeImpl
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridgeImplConfirmBonusCallback
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridgeImplGetBonusCallback
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridgeImplGetC2BMembersCallback
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridgeImplGetLastOfferCallback
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridgeImplGetUnconfirmedCallback
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper

import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV2V4
import com.facebook.appevents.iap.InAppPurchaseBillingClientWrapperV5V7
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

import kotlin.jvm.internal.Ref

import retrofit2.Call
import retrofit2.Response

import ru.ok.tracer.Tracer
import ru.ok.tracer.base.http.HttpClient
import ru.ok.tracer.base.http.HttpRequest
import ru.ok.tracer.crash.report.FEATURE_CRASH_FREE
import ru.ok.tracer.crash.report.SessionStateUploader
import ru.ok.tracer.upload.NetworkResponseHandler
import ru.ok.tracer.utils.Logger

import timber.log.Timber

/**
 * Runs one of several deferred actions, selected by [caseId], on the captured arguments.
 */
class SwitchRunnable2(val caseId: Int, val arg1 : Any?, val arg2 : Any?, val arg3 : Any?, val arg4 : Any?) : Runnable {
    /**
     * Each case casts arg1 to arg4 to fixed types, so a wrong caseId or argument order throws
     * ClassCastException here when run, not when the runnable is built. Any caseId outside 0 to 28
     * falls through to the last branch.
     */
    override fun run() {
        when (caseId) {
            0 -> DefaultScheduler.b(arg1 as DefaultScheduler, arg2 as TransportContext, arg3 as TransportScheduleCallback, arg4 as EventInternal)
            1 -> {
                val feedbackDetailFragment = arg1 as FeedbackDetailFragment
                val item = arg2 as FeedbackItem
                val e = arg3 as Exception
                val feedbackDetailSendImageCallback= arg4 as FeedbackDetailSendImageCallback?
                if (!feedbackDetailFragment.isAdded)
                    return
                // The stored row is deleted by id before the list entry is dropped. The completion
                // lambda is empty.
                feedbackDetailFragment.viewModel.deleteFeedbackItemsById({}, item.id)
                // The item must still be in items. indexOf returns -1 otherwise, and removeAt(-1)
                // throws. The same index goes to notifyItemRemoved, so the adapter stays in step
                // with the list.
                val index = feedbackDetailFragment.items.indexOf(item)
                feedbackDetailFragment.items.removeAt(index)
                feedbackDetailFragment.adapter.notifyItemRemoved(index)
                feedbackDetailFragment.showErrorDialog(e, feedbackDetailFragment.getLocalizedString(
                    "troika_app_feedback_send_error", false
                ), object : Utility.MultiActionDialogListener {
                    override fun firstAction() {
                        // The first dialog action retries the image send with the same callback.
                        // The second action and dismiss do nothing.
                        feedbackDetailFragment.sendImageSdk(feedbackDetailSendImageCallback)
                    }

                    override fun secondAction() {}
                }, object : Utility.DialogDismissListener2() {
                    override fun invoke() {}
                })
            }
            2 -> {
                val f0 = arg1 as FeedbackNewFragment
                val feedbackResponse: FeedbackResponse = arg2 as FeedbackResponse
                val space = arg3 as String
                val sdkInfo = arg4 as StringBuilder

                // The rest needs an attached fragment, including context!! below.
                if (!f0.isAdded)
                    return

                // A missing feedbackId becomes an empty string. uid prefers issueMantisId and
                // falls back to feedbackId.
                val feedbackId = feedbackResponse.feedbackId ?: ""
                val uid = feedbackResponse.issueMantisId ?: feedbackId
                val title = f0.getLocalizedString("troika_app_info", false)
                var content = f0.getFormattedString(
                    "troika_app_feedback_send_success",
                    feedbackId
                )
                // builder starts from the short success text. The dialog shows only that text, and
                // the longer text built below is stored.
                val builder = StringBuilder(content)

                f0.getLoggerActivity().hideProgress()
                f0.getLoggerActivity().showDialog(
                    title,
                    message = content,
                    positiveListener = FeedbackDialogClickListener {
                        f0.findNavController().navigateUp()
                    },
                    iconId = android.R.drawable.ic_dialog_alert
                )

                // Appends space, the send text, space and sdkInfo. For example, content "A", space
                // "\n", text "B" and sdkInfo "C" give "A\nB\nC", which saveFeedback receives
                // through builder.
                content = builder.append(space)
                    .append(f0.getLocalizedString("troika_app_feedback_send_text", false))
                    .append(space)
                    .append(sdkInfo).toString()

                val time = Date()
                // Saved with id 0L and the current time in milliseconds. The same timestamp, as a
                // string, goes to updateFeedback next.
                f0.getSdk().insertFeedback(
                    FeedbackItem(
                        0L,
                        time.time,
                        1,
                        "_3f",
                        uid,
                        feedbackId,
                        "opened",
                        sdkInfo.toString(),
                        "",
                        "Y"
                    ),
                    null
                )
                f0.getSdk().updateFeedback(time.time.toString(), feedbackId, false, FeedbackNewSendCallback())

                Utility.saveFeedback(
                    f0.context!!,
                    f0.getSdk(),
                    "_3f",
                    uid,
                    uid,
                    feedbackId,
                    FeedbackStatus.Opened,
                    builder.toString(),
                    "",
                    ""
                )

                // The send button is re-enabled only after the feedback has been stored.
                val binding = f0.getBinding().sendButton
                binding.isEnabled = true
                binding.isClickable = true
            }
            3 -> {
                val feedbackRepository = arg1 as FeedbackRepository
                val channel = arg2 as String
                val uid = arg3 as String
                val callback = arg4 as FeedbackDataSource.DeleteFeedbackItemsCallback

                // Items matching channel and uid are read and passed straight back to
                // insertFeedbacks.
                val feedbackItems = feedbackRepository.feedbackDao.getFeedbackByChannelAndId(channel, uid)
                feedbackRepository.feedbackDao.insertFeedbacks(feedbackItems)
                // The callback is posted to networkIO after the insert, through CallbackRunnable
                // case 22.
                feedbackRepository.appExecutors.networkIO.execute(CallbackRunnable(callback, 22))
            }
            4 -> {
                val feedbackRepository = arg1 as FeedbackRepository
                val feedbackChannel = arg2 as String
                val feedbackUID = arg3 as String
                val feedbackId = arg4 as String

                // Any exception from the status update is swallowed, and no caller is told.
                try {
                    feedbackRepository.feedbackDao.updateFeedbackStatus(
                        feedbackChannel,
                        feedbackUID,
                        feedbackId
                    )
                } catch (_: Exception) {
                }
            }
            5 -> {
                val response = arg1 as Response<*>
                val feedbackBuyTicketSuccessOrFailed = arg2 as SalePointBridgeHelpServerCallback
                val http = arg3 as HTTPCore
                val call = arg4 as Call<*>
                // A successful response with a null body throws at !! and never reaches onError. A
                // failed one is turned into an exception with HTTPCore.toException, using the
                // call's request.
                if (response.isSuccessful) {
                    response.body()
                    feedbackBuyTicketSuccessOrFailed.onSuccess(response.body()!!)
                } else {
                    val request = call.request()
                    feedbackBuyTicketSuccessOrFailed.onError(
                        HTTPCore.toException(
                            http,
                            response,
                            request
                        )
                    )
                }
            }
            6 -> {
                val response = arg1 as Response<*>
                val feedbackBuyTicketSuccessOrFailed = arg2 as SalePointBridgeImplConfirmBonusCallback
                val http = arg3 as HTTPCore
                val call = arg4 as Call<*>

                if (response.isSuccessful) {
                    feedbackBuyTicketSuccessOrFailed.onSuccess(response.body()!!)
                } else {
                    feedbackBuyTicketSuccessOrFailed.onError(
                        HTTPCore.toException(
                            http,
                            response,
                            call.request()
                        )
                    )
                }
            }
            7 -> {
                val response = arg1 as Response<*>
                val feedbackBuyTicketSuccessOrFailed = arg2 as SalePointBridgeImplGetBonusCallback
                val http = arg3 as HTTPCore
                val call = arg4 as Call<*>

                if (response.isSuccessful) {
                    feedbackBuyTicketSuccessOrFailed.onSuccess(response.body()!!)
                } else {
                    feedbackBuyTicketSuccessOrFailed.onError(
                        HTTPCore.toException(
                            http,
                            response,
                            call.request()
                        )
                    )
                }
            }
            8 -> {
                val response = arg1 as Response<*>
                val feedbackBuyTicketSuccessOrFailed = arg2 as SalePointBridgeImplGetC2BMembersCallback
                val http = arg3 as HTTPCore
                val call = arg4 as Call<*>

                if (response.isSuccessful) {
                    // The body is cast to C2BResponse, and only its dictionary is passed on.
                    val c2BResponse = response.body()!! as C2BResponse
                    feedbackBuyTicketSuccessOrFailed.onSuccess(c2BResponse.dictionary)
                } else {
                    feedbackBuyTicketSuccessOrFailed.onError(
                        HTTPCore.toException(
                            http,
                            response,
                            call.request()
                        )
                    )
                }
            }
            9 -> {
                val response: Response<*> = arg1 as Response<*>
                val feedbackBuyTicketSuccessOrFailed = arg2 as SalePointBridgeImplGetLastOfferCallback
                val http = arg3 as HTTPCore
                val call = arg4 as Call<*>
                if (response.isSuccessful) {
                    feedbackBuyTicketSuccessOrFailed.onSuccess(response.body()!!)
                } else {
                    feedbackBuyTicketSuccessOrFailed.onError(
                        HTTPCore.toException(
                            http,
                            response,
                            call.request()
                        )
                    )
                }
            }
            10 -> I0.a(arg1 as I0, arg2 as String,
                arg3 as String, arg4 as String)
            11 -> {
                val mBillingClientWrapper = arg1 as InAppPurchaseBillingClientWrapperV2V4
                val mPurchaseHistoryRunnable = arg2 as Runnable
                val mType = arg3 as InAppPurchaseUtils.IAPProductType

                val mSkuList = arg4 as ArrayList<*>
                val mSkuDetailsResponseListener: Any?
                if (CrashShieldHandler.b(InAppPurchaseBillingClientWrapperV2V4::class.java)) {
                } else {
                    try {
                        // The proxy implements the listener interface held in e, and the wrapper
                        // forwards responses to mPurchaseHistoryRunnable.
                        val listenerClass : Array<out Class<*>> = arrayOf(mBillingClientWrapper.e)
                        mSkuDetailsResponseListener = Proxy.newProxyInstance(
                            listenerClass[0].classLoader,
                            listenerClass,
                            mBillingClientWrapper.SkuDetailsResponseListenerWrapper(mPurchaseHistoryRunnable)
                        )
                        val params = mBillingClientWrapper.k.a(mType, mSkuList)
                        val clientClass = mBillingClientWrapper.b
                        val method = mBillingClientWrapper.i
                        // the billing client is read under the crash shield
                        var billingClient: Any? = null
                        // If the shield has disabled this instance, or reading a throws,
                        // billingClient stays null and is still passed to InAppPurchaseUtils.d.
                        if (!CrashShieldHandler.b(mBillingClientWrapper)) {
                            try {
                                billingClient = mBillingClientWrapper.a
                            } catch (e: Throwable) {
                                CrashShieldHandler.a(mBillingClientWrapper, e)
                            }
                        }
                        InAppPurchaseUtils.d(
                            method,
                            clientClass,
                            billingClient,
                            params,
                            mSkuDetailsResponseListener
                        )
                    } catch (e: Throwable) {
                        // Any throwable goes to the crash shield and is not rethrown.
                        CrashShieldHandler.a(InAppPurchaseBillingClientWrapperV2V4::class.java, e)
                    }
                }
            }
            12 -> {
                val billingClientWrapper : InAppPurchaseBillingClientWrapperV5V7 = arg1 as InAppPurchaseBillingClientWrapperV5V7
                val skuDetailsRunnable= arg2 as Runnable
                val type= arg3 as InAppPurchaseUtils.IAPProductType
                val skuList= arg4 as ArrayList<*>
                // Same shield check as case 11, for the V5V7 wrapper.
                if (CrashShieldHandler.b(InAppPurchaseBillingClientWrapperV5V7::class.java)) {
                    return
                }
                try {
                    val listenerClass = arrayOf<Class<*>>(billingClientWrapper.n)
                    val classLoader = listenerClass[0].classLoader
                    val arguments = arrayOf<Any>(skuDetailsRunnable)
                    val skuDetailsResponseListener: Any = Proxy.newProxyInstance(classLoader,
                        listenerClass, billingClientWrapper.ListenerWrapper(*arguments)
                    )

                    val params: Any? = billingClientWrapper.e(type, skuList)
                    // No request is made when e returns null params.
                    if (params != null) {
                        val clientClass = billingClientWrapper.b
                        val method = billingClientWrapper.v
                        // the billing client is read under the crash shield
                        var billingClient: Any? = null
                        if (!CrashShieldHandler.b(billingClientWrapper)) {
                            try {
                                billingClient = billingClientWrapper.a
                            } catch (e: Throwable) {
                                CrashShieldHandler.a(billingClientWrapper, e)
                            }
                        }
                        InAppPurchaseUtils.d(
                            method,
                            clientClass,
                            billingClient,
                            params,
                            skuDetailsResponseListener
                        )
                    }
                } catch (e: Throwable) {
                    // Failures go to the crash shield and are not rethrown.
                    CrashShieldHandler.a(InAppPurchaseBillingClientWrapperV5V7::class.java, e)
                }
                return
            }
            13 -> {
                O0.a(arg1 as O0, arg2 as String,
                    arg3 as String, arg4 as PluginErrorDetails)
            }
            14 -> {
                val f0 = arg1 as PaymentStatusFragment
                val token = arg2 as String
                val status = arg3 as String
                val callback = arg4 as PaymentStatusListener

                // The token is written under userNameKey. longRunnable case 9, with status and
                // callback, is passed as the completion of that write.
                f0.getSdk().putPreference(PreferenceHelper.PreferencesKeys.userNameKey, token, longRunnable(9, f0, status, callback))
            }
            15 -> {
                val transactionImpl = arg1 as SalePointBridgeImpl
                val result = arg2 as BaseResponse
                val writeCallback = arg3 as SalePoint.WriteCallback
                val writeType = arg4 as String

                val confirmType = ConfirmType.cl_null
                val salePointTransaction = transactionImpl.transaction

                // inProgress is cleared before any callback runs, so callbacks already see the
                // session as finished.
                salePointTransaction.sessionStatus.inProgress = false
                // the status is compared by its hash code only
                if (salePointTransaction.sessionStatus.status.hashCode() != -1867169789) {
                    val errorMessage =
                        "confirm status = " + salePointTransaction.sessionStatus.status + ". " + result.getErrMsg()
                    transactionImpl.reportError(
                        "PaymentRecurrentException",
                        errorMessage, null, writeCallback
                    )
                    Timber.a.d("PaymentRecurrentException: confirm status = " + salePointTransaction.sessionStatus.status + ".  " + result.getErrMsg())
                }
                salePointTransaction.sessionStatus.confirmed = true
                writeCallback.onConfirm(writeType, "cl_confirm")
                // Null data is replaced by a TransactionStatusCloseResponse, so
                // CancelPurchaseException always gets a non-null status.
                var transactionStatus = result.data as TransactionStatusResponse?
                if (transactionStatus == null) {
                    transactionStatus = TransactionStatusCloseResponse()
                }
                // The cancel error is sent after onConfirm, so a cancelled session gets both
                // callbacks.
                if (salePointTransaction.sessionStatus.isCancelled()) {
                    writeCallback.onError(CancelPurchaseException(transactionStatus))
                }
                // The transaction is cleared last, after every step above has read its session
                // status.
                salePointTransaction.clear()
            }
            16 -> {
                val s = arg1 as SalePointBridgeImpl
                s.requestTickets(
                    arg2 as String,
                    arg3 as String,
                    arg4 as TroikaSDKGetTicketsCallback
                )
            }
            17 ->{
                val s = arg1 as SalePointBridgeImpl

                val model = arg4 as TroikaSDKGetTicketCallback

                // While top-up is blocked the fetch is skipped, and the callback fails at once
                // with TopUpIsBlockedException.
                if (!s.transaction.sessionStatus.topUpBlocked) {
                    s.fetchTicket(
                        arg2 as String,
                        arg3 as String,
                        model
                    )
                } else {
                    model.onError(TopUpIsBlockedException())
                }
            }
            18 -> {
                val res = arg1 as BaseResponse
                val salePointBridgeImpl = arg2 as SalePointBridgeImpl
                val callback = arg3 as TroikaSDKGetUnwrittenTicketCallback
                val keyPrefix = arg4 as String
                SalePointBridgeImplGetUnconfirmedCallback.applyUnconfirmed(res, salePointBridgeImpl, callback, keyPrefix)
            }
            19 -> {
                val schedulers = arg1 as List<Scheduler>
                val workSpecId = arg2 as WorkGenerationalId
                val configuration = arg3 as Configuration
                val workDatabase: WorkDatabase = arg4 as WorkDatabase
                // Every scheduler cancels by workSpecId alone, so the generation in
                // WorkGenerationalId does not limit the cancel. Work is scheduled again only after
                // all cancels finish.
                for (scheduler in schedulers) {
                    scheduler.cancel(workSpecId.workSpecId)
                }
                Schedulers.schedule(configuration, workDatabase, schedulers)
            }
            20 -> {
                val request = arg1 as HttpRequest
                val sessionStateUploader = arg2 as SessionStateUploader
                val sessionList = arg3 as Collection<*>
                val waitUploadMonitor = arg4 as ConditionVariable

                try {
                    try {
                        val client: HttpClient = Tracer.h.value as HttpClient
                        client.a(request).use {
                            val code: Int = it.a
                            // The body is decoded as UTF-8 and passed to NetworkResponseHandler
                            // before the status check, so error bodies go through it too.
                            val body = String(it.c.b, Charsets.UTF_8)
                            NetworkResponseHandler.a(body, FEATURE_CRASH_FREE.a)
                            // Only HTTP 200 reaches sessionStateUploader.a.a(). Other codes are
                            // logged with their body and the block is left.
                            if (code != 200) {
                                Log.e("Tracer", "HTTP $code, $body" )
                                return@use
                            }
                            Logger
                            sessionStateUploader.a.a()
                        }
                    } catch (ex: Exception) {
                        // Only an exception hands sessionList to Tracer.d().a. A non-200 reply
                        // does not take this path.
                        Tracer.d().a(sessionList)
                    }
                } finally {
                    // The monitor is opened in finally, so a thread waiting on it wakes on
                    // success, on a non-200 reply and on an exception.
                    waitUploadMonitor.open()
                }
            }
            21 -> {
                val fragment = arg1 as SettingsFragment
                val email = arg2 as String
                val userName = arg3 as String
                val phone = arg4 as String

                // revokeSelfPermissionsOnKill exists only from API 33. The revocation takes effect
                // when the process is killed.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    val permissions = arrayListOf("android.permission.POST_NOTIFICATIONS")
                    fragment.context?.revokeSelfPermissionsOnKill(permissions)
                }

                // The three profile values are stored with no completion before push is
                // initialised.
                fragment.getSdk().putPreference(PreferenceHelper.PreferencesKeys.emailKey, email, null)
                fragment.getSdk().putPreference(PreferenceHelper.PreferencesKeys.userNameKey, userName, null)
                fragment.getSdk().putPreference(PreferenceHelper.PreferencesKeys.userPhoneKey, phone, null)
                PushService.getInstance(fragment.getAppContext()).run { initPush() }

                val resources = fragment.getLoggerActivity().applicationContext.resources
                val configuration = resources.configuration

                by.sydetro.android.troika.troikasdk.utils.Utility.applyLocale(configuration, TroikaSDKHelper.getAppLocale(), by.sydetro.android.troika.troikasdk.utils.Utility.getAppLocales(fragment.getLoggerActivity()))

                // The progress view is shown, then SettingsActionRunnable case 9 runs.
                UtilityCommon.runWithProgress(fragment.getLoggerActivity().getProgressView(), true, SettingsActionRunnable(fragment, 9))
            }
            22 -> {
                val fragment = arg1 as SettingsFragment
                val appLocales = arg2 as LocaleList
                val oldLanguageTag = arg3 as String
                val currentLanguageTag = arg4 as String

                val resources = fragment.getLoggerActivity().applicationContext.resources
                val configuration = resources.configuration
                by.sydetro.android.troika.troikasdk.utils.Utility.applyLocale(configuration, TroikaSDKHelper.getAppLocale(), appLocales)
                // Only a real language change writes lastSyncDate 0 and chains
                // SettingsActionRunnable case 11. The locale is applied either way.
                if (oldLanguageTag != currentLanguageTag) {
                    val lastSyncDate: Long = 0
                    fragment.getSdk().putPreference(PreferenceHelper.PreferencesKeys.lastSyncDateKey, lastSyncDate, SettingsActionRunnable(fragment, 11))
                }
            }
            23 -> {
                val list = arg1 as List<Station>
                val currentStationId = arg2 as Ref.ObjectRef<Any?>
                val binding = arg3 as ItemHistoryBinding
                val sdk = arg4 as TroikaSDK
                // An empty list leaves the binding and currentStationId untouched.
                if (list.isNotEmpty()) {
                    // element is set to the whole list, not to a single station.
                    currentStationId.element = list
                    val station: Station = list[0]
                    // lineColor is stored without '#'. For example, "FF0000" becomes "#FF0000".
                    // parseColor throws IllegalArgumentException for a malformed value.
                    val lineColor = Color.parseColor("#" + station.lineColor)
                    val titleView: TextView = binding.titleText
                    val amountView: TextView = binding.amountText
                    titleView.setTextColor(lineColor)
                    binding.dateText.setTextColor(lineColor)
                    amountView.setTextColor(lineColor)
                    amountView.text = station.stationName

                    // A station whose name equals the localized unknown string gets no arrow
                    // drawable.
                    if(station.stationName == sdk.getResourceString("history_item_unknown")) {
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
                val salePoint = sdk.getSalePoint()
                val pushToken = TroikaSDKHelper.getPushToken()
                val pushTokenType = TroikaSDKHelper.serviceType.name
                salePoint.bridge.sendFeedbackComment(pushToken, pushTokenType, comment, feedbackId, callback)
            }
            25 -> {
                val sdk = arg1 as TroikaSDK
                val callback = arg2 as TroikaSDKWriteLogCallback
                val logs = arg3 as List<*>
                val sendDataCallback = arg4 as TroikaSDKSendLogCallback
                // The send timer starts before the logs are handed to the bridge.
                sdk.startTimer(TimerType.sendDataTimer, callback)
                sdk.getSalePoint().bridge.sendLogs(logs, sendDataCallback)
            }
            26 -> {
                val sdk = arg1 as TroikaSDK
                val webViewForm = arg2 as WebView
                val callback = arg3 as TroikaSDKBuyTicketCallback
                val paymentViewModelPaymentCallback = arg4 as PaymentViewModelPaymentCallback
                // Direct web payment needs all three: type ClientBankPay, the feature flag on, and
                // a non-empty bankUrl. Anything else goes through the order path.
                if(sdk.currentTransaction().paymentDetails.paymentType == PaymentType.ClientBankPay
                    && TroikaSDKHelper.clientBankPayEnabled && sdk.currentTransaction().paymentDetails.bankUrl.isNotEmpty()) {
                    sdk.pay(webViewForm)
                } else {
                    sdk.prepareOrder()
                    val isFPSPay = sdk.currentTransaction().paymentDetails.isFpsPay()
                    val isRecurrentFPSPay = sdk.currentTransaction().paymentDetails.paymentType == PaymentType.RecurrentPay && sdk.currentTransaction().paymentDetails.fpsRecurrent
                    val isTaldaVel = sdk.currentTransaction().paymentDetails.isTaldaVel()
                    val message = "FpsPay:$isFPSPay, FPSRecurrentPay:$isRecurrentFPSPay, TaldaVel:$isTaldaVel"

                    // A new order is created only when there is no deep link yet and an order is
                    // required. Otherwise the existing order's status is requested.
                    if(sdk.currentTransaction().paymentDetails.getDeepLink().isEmpty() && sdk.isOrderRequired()) {
                        if(sdk.currentTransaction().paymentDetails.bankUrl.isNotEmpty()) {
                            // The empty-deep-link notice is logged only when bankUrl is set.
                            sdk.writeLog("NOTICE", "buyTicket.new order. $message DeepLink - empty".trimIndent())
                        }
                        sdk.getSalePoint().createOrder(sdk.currentTransaction().paymentDetails, callback)
                    } else {
                        sdk.getOrderStatus(
                            TroikaSDKBuyTicketOrderCallback(message,sdk , callback,paymentViewModelPaymentCallback), false)
                    }
                }
            }
            27 -> {
                val helper = (arg1 as TroikaSDKSetupWebViewClient)
                TroikaSDKSetupWebViewClient.invokeSuperOnPageStarted(helper, arg2 as WebView?, arg3 as String?, arg4 as Bitmap?)
            }
            28 -> {
                val executors = arg1 as AppExecutors
                val sdk = arg2 as TroikaSDK
                val response = arg3 as SyncResponse
                val callback = arg4 as TroikaSDKHelperSyncCallback

                // The sync result is handed to networkIO through DispatchRunnable case 6, so it
                // does not run on the calling thread.
                executors.networkIO.execute(DispatchRunnable(6, sdk, response, callback))
            }
            else -> UserMetadata.c(arg1 as UserMetadata, arg2 as String, arg3 as Map<*, *>, arg4 as List<*>)

        }
    }

    /**
     * Fixes caseId at 15 so the confirm arguments always reach the matching branch.
     */
    constructor(salePointBridgeImpl: SalePointBridgeImpl, result: BaseResponse, writeCallback: SalePoint.WriteCallback, writeType: String) : this(15 , salePointBridgeImpl ,result,writeCallback,writeType) {
        val confirmType = ConfirmType.cl_null
    }
}
