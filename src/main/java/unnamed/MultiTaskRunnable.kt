package unnamed

import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleOwner
import androidx.room.TransactionExecutor
import androidx.work.impl.StartStopToken
import androidx.work.impl.background.greedy.TimeLimiter
import by.sydetro.android.troika.app.payment.TicketSelectionViewModel
import by.sydetro.android.troika.troikasdk.Constants
import by.sydetro.android.troika.troikasdk.GetRcItemByIdCallback
import by.sydetro.android.troika.troikasdk.GetStationsCallback
import by.sydetro.android.troika.troikasdk.GetTicketsCallback
import by.sydetro.android.troika.troikasdk.DeleteStationListCallback
import by.sydetro.android.troika.troikasdk.DeleteTicketListCallback
import by.sydetro.android.troika.troikasdk.SyncDbCallback
import by.sydetro.android.troika.troikasdk.UpdateDefaultsCallback
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.TroikaSDKFeedbackCommentCallback
import by.sydetro.android.troika.troikasdk.TroikaSDKFeedbackCreateCallback
import by.sydetro.android.troika.troikasdk.TroikaSDKFeedbackDeleteCallback
import by.sydetro.android.troika.troikasdk.FeedbackGetCallback
import by.sydetro.android.troika.troikasdk.FeedbackImageCallback
import by.sydetro.android.troika.troikasdk.OfferResultCallback
import by.sydetro.android.troika.troikasdk.InnerSyncCallback
import by.sydetro.android.troika.troikasdk.PayCallback
import by.sydetro.android.troika.troikasdk.RecoveryTicketCallback
import by.sydetro.android.troika.troikasdk.SbpRecurrentStateCallback
import by.sydetro.android.troika.troikasdk.WriteTicketCallback
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.db.data.source.RCRepository
import by.sydetro.android.troika.troikasdk.db.data.source.SessionDataSource
import by.sydetro.android.troika.troikasdk.db.data.source.StationRepository
import by.sydetro.android.troika.troikasdk.db.data.source.TicketRepository
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse
import by.sydetro.android.troika.troikasdk.http.models.FeedbackGetResponse
import by.sydetro.android.troika.troikasdk.http.models.FeedbackResponse
import by.sydetro.android.troika.troikasdk.http.models.SyncResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridgeHelp
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridgeImpl
import by.sydetro.android.troika.troikasdk.salepointbridge.ClConfirmHttpCallback
import by.sydetro.android.troika.troikasdk.salepointbridge.ClDelayHttpCallback
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalListeners
import com.google.common.cache.RemovalNotification
import com.google.firebase.remoteconfig.ConfigUpdate
import com.google.firebase.remoteconfig.`RemoteConfigKt$configUpdates$1$registration$1`
import kotlinx.coroutines.channels.ProducerScope
import timber.log.Timber

// Runnable performing one of several two-argument tasks selected by taskId.
class MultiTaskRunnable(val taskId: Int, val first: Any, val second: Any): Runnable
{
    // Each taskId casts first and second to fixed types without checks, so a mismatched pair
    // throws ClassCastException.
    override fun run() {
        val any1 = first
        val any2 = second

        when (taskId) {
            0 -> {
                any1 as RCRepository
                any2 as GetRcItemByIdCallback
                // The DAO is read on the calling thread, and only the result is handed to
                // networkIO.
                val data = any1.rcDao.getAllRecords()
                any1.appExecutors.networkIO.execute(
                    SwitchRunnable(
                        13,
                        data,
                        any2,
                        data
                    )
                )
            }
            1 -> {
                any1 as RCRepository
                any2 as UpdateDefaultsCallback
                 // Same as case 0, but it reads getAll and passes the result on for the defaults
                 // callback.
                 val data = any1.rcDao.getAll()
                    any1.appExecutors.networkIO.execute(
                        SwitchRunnable(
                            15,
                            data,
                            any2,
                            data
                        )
                    )
            }
            2 -> {
                 any1 as RCRepository
                 any2 as SyncDbCallback
                try {
                    // Any failure returns here without running the follow-up task, so the callback
                    // is never notified.
                    any1.rcDao.insertAll(any1.rcDao.getAll())
                }
                catch (e: Throwable) {
                    return
                }
                any1.appExecutors.networkIO.execute(
                    TaskRunnable(
                        any2,
                        29
                    )
                )
            }
            3 -> `RemoteConfigKt$configUpdates$1$registration$1`.a(first as ProducerScope<ConfigUpdate>, second as ConfigUpdate)
            4 -> RemovalListeners.b(first as RemovalListener<Any, Any>, second as RemovalNotification<Any, Any>)
            5 -> (first as ResourcesCompat.FontCallback).onFontRetrieved(second as Typeface)
            // The given Runnable is queued on networkIO rather than run on this thread.
            6 -> (first as SalePointBridgeHelp).appExecutors.networkIO.execute(second as Runnable)
            7 -> {
                any1 as SalePointBridgeImpl
                any2 as ClDelayHttpCallback
                Timber.a
                    .h("confirmExTest. Gen NetworkException with session_id = %s.", any1.transaction.sessionId)
                // The callback always fails with internet_unavailable here, without any request,
                // after logging the session id.
                any2.onError(
                    NetworkException(
                        "confirmExTest",
                        null,
                        NetworkException.TypeError.internet_unavailable,
                        Constants.domain
                    )
                )
            }
            8 -> (first as SalePointBridgeImpl).writeCard(second as SalePoint.WriteCallback)
            9 -> {
                any1 as SalePointBridgeImpl
                any2 as ClConfirmHttpCallback
                Timber.a
                    .h("confirmExTest. Gen NetworkException with session_id = %s.", any1.transaction.sessionId)
                // Like case 7, this always reports internet_unavailable to the confirm callback.
                any2.onError(
                    NetworkException(
                        "confirmExTest",
                        null,
                        NetworkException.TypeError.internet_unavailable,
                        Constants.domain
                    )
                )
            }
            10 -> (first as SalePointBridgeImpl).recoverTicket(second as RecoveryTicketCallback)
            11 -> (first as TroikaSDKFeedbackCommentCallback).onResult(second as FeedbackResponse<Any>)
            12 -> (first as TroikaSDKFeedbackCreateCallback).onResult(second as FeedbackResponse<Any>)
            // feedbackId!! throws when the response has no id, and then the callback is not
            // called.
            13 -> (first as TroikaSDKFeedbackDeleteCallback).onResult(
                (second as FeedbackResponse<*>).feedbackId!!
            )
            14 -> (first as FeedbackGetCallback).onResult(
                (second as BaseResponse<ArrayList<FeedbackGetResponse>?>).data!!
            )
            15 -> (first as FeedbackImageCallback).onResult(
                (second as FeedbackResponse<Any>)
            )
            16 -> (first as SalePoint.SalePointCallback).onResult(
                (second as BaseResponse<String?>).data!!
            )
            17 -> {
                any1 as SalePointBridgeImpl
                any2 as SbpRecurrentStateCallback
                any1.sbpRecurrentState(any1.transaction.paymentDetails, any2)
            }
            18 -> (first as InnerSyncCallback).onResult(
                (second as BaseResponse<SyncResponse?>).data!!
            )
            19 -> {
                val sessions = first as List<Nothing>
                val callback = second as SessionDataSource.LoadSessionCallback

                // An empty list is reported through onNoSessions, never as an empty
                // onSessionsLoaded.
                if (sessions.isEmpty()) {
                    callback.onNoSessions()
                } else {
                    callback.onSessionsLoaded(sessions)
                }
            }
            20 -> {
                any1 as StationRepository
                any2 as DeleteStationListCallback
                try {
                    // A throw from the DAO ends the task silently, and DelayedActionTask is never
                    // posted.
                    any1.stationDao.insertAll(any1.stationDao.getAll())
                }
                catch (e: Throwable) {
                   return
                }
                any1.appExecutors.networkIO.execute(
                    DelayedActionTask(
                        any2,
                        3
                    )
                )
            }
            21 -> {
                any1 as StationRepository
                any2 as GetStationsCallback
                // The stations are read here and delivered from networkIO through
                // ListResultRunnable.
                val data = any1.stationDao.getAll()
                any1.appExecutors.networkIO.execute(
                    ListResultRunnable(
                        data,
                        any2,
                        data,
                        0
                    )
                )
            }
            22 -> {
                any1 as TicketRepository
                any2 as DeleteTicketListCallback
                try {
                    // Same pattern as the station case: on failure, nothing reaches the callback.
                    any1.ticketDao.insertAll(any1.ticketDao.getAll())
                }
                catch (e: Throwable) {
                    return
                }
                any1.appExecutors.networkIO.execute(
                    DelayedActionTask(
                        any2,
                        6
                    )
                )
            }
            23 -> {
                val executors = any1 as TicketRepository
                val callback = any2 as GetTicketsCallback

                // Both outcomes go through networkIO: the ticket list on success, or the caught
                // exception through SingleActionRunnable.
                try {
                    val uuid = executors.ticketDao.getAll()
                    executors.appExecutors.networkIO.execute (
                        SwitchRunnable(
                            26,
                            uuid,
                            callback,
                            uuid
                        )
                    )
                } catch (e: Exception) {
                    executors.appExecutors.networkIO.execute (
                        SingleActionRunnable (
                            29,
                            callback,
                            e
                        )
                    )
                }
            }
            24 -> (first as TicketSelectionViewModel).loadTickets(second as LifecycleOwner)
            25 -> (first as TimeLimiter).b.b(second as StartStopToken, 3)
            26 -> {
                any1 as Runnable
                val executors = any2 as TransactionExecutor

                // finally advances the transaction queue even when the task throws; the exception
                // still propagates afterwards.
                try {
                    any1.run()
                } finally {
                    executors.scheduleNext()
                }
            }
            27 -> {
                val helper: DBHelper = first as TroikaSDK
                val callback = second as PayCallback
                // A non-empty binding id, card token, SBP token or recurrent id selects
                // payWithBinding; only when all four are empty does a plain pay run.
                if (helper.getTransaction().paymentDetails.bindingId.length > 0 ||
                    helper.getTransaction().paymentDetails.cardToken.length > 0 ||
                    helper.getTransaction().paymentDetails.sbpToken.length > 0 ||
                    helper.getTransaction().paymentDetails.recurrentId.length > 0
                ) {
                    val point = helper.getSalePoint()
                    val details = helper.getTransaction().paymentDetails
                    point.bridge.payWithBinding(details, callback)
                } else {
                    val point = helper.getSalePoint()
                    val details = helper.getTransaction().paymentDetails
                    point.bridge.pay(details, callback)
                }
            }
            28 -> {
                val helper: DBHelper = first as TroikaSDK
                val callback = second as WriteTicketCallback
                // The event is logged before writeCard starts, so the log entry exists even if the
                // write throws.
                helper.logEvent("NOTICE", "write timer started")
                helper.getSalePoint().bridge.writeCard(callback)
            }
            else -> {
                val sdk = first as TroikaSDK
                val callback = second as OfferResultCallback
                val point = sdk.salePoint
                val pushToken = TroikaSDKHelper.getPushToken()
                val pushTokenType = TroikaSDKHelper.serviceType.name
                // installReferrer is cast unchecked, so non-String entries only fail where they
                // are read.
                point.getOffer(pushToken, pushTokenType, sdk.installReferrerInfo as Map<String, String>, callback)
            }
        }


    }

}
