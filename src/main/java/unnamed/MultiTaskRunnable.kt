/*
 * Runs one of many two-argument tasks chosen by taskId, casting first and second to the types each
 * branch needs. Mismatched objects throw ClassCastException when the task runs. Branches 5 to 24
 * and 28 are explicit, and every other id, 0 to 4 and 25 to 27 included, requests an offer. Many
 * branches pass an SDK response to a callback, unwrapping its data with !!. The repository
 * branches read a DAO and then hand the callback to appExecutors.networkIO, directly or through
 * DelayedActionTask or SwitchRunnable. Branches 7 and 9 log the transaction's session id and
 * report an internet_unavailable NetworkException to their callback.
 */
package unnamed

import android.graphics.Typeface
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.LifecycleOwner
import androidx.work.impl.StartStopToken
import by.sydetro.android.troika.app.payment.TicketSelectionViewModel
import by.sydetro.android.troika.troikasdk.Constants
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusResponse
import by.sydetro.android.troika.troikasdk.GetTicketsCallback
import by.sydetro.android.troika.troikasdk.http.models.ActiveRecurrentOrderResponse
import by.sydetro.android.troika.troikasdk.db.data.source.TicketDataSource
import by.sydetro.android.troika.troikasdk.db.data.source.StationDataSource
import by.sydetro.android.troika.troikasdk.db.data.source.RCDataSource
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
import kotlinx.coroutines.channels.ProducerScope
import timber.log.Timber

// Runnable performing one of several two-argument tasks selected by taskId.
class MultiTaskRunnable(val taskId: Int, val first: Any, val second: Any): Runnable
{
    // Each branch runs on whatever thread runs this Runnable, and only the hand-offs to networkIO
    // move work elsewhere.
    override fun run() {
        when (taskId) {
            // Passes the retrieved typeface to the font callback.
            5 -> (first as ResourcesCompat.FontCallback).onFontRetrieved(second as Typeface)
            // Runs the second object, a Runnable, on the bridge's network executor.
            6 -> (first as SalePointBridgeHelp).appExecutors.networkIO.execute(second as Runnable)
            7 -> {
                first as SalePointBridgeImpl
                second as ClDelayHttpCallback
                Timber
                    .i("confirmExTest. Gen NetworkException with session_id = %s.", first.transaction.sessionId)
                // Branches 7 and 9 build the same NetworkException and differ only in the callback
                // type that receives it.
                second.onError(
                    NetworkException(
                        "confirmExTest",
                        null,
                        NetworkException.TypeError.internet_unavailable,
                        Constants.domain
                    )
                )
            }
            // Starts a card write that reports through the given write callback.
            8 -> (first as SalePointBridgeImpl).writeCard(second as SalePoint.WriteCallback<TransactionStatusResponse>)
            9 -> {
                first as SalePointBridgeImpl
                second as ClConfirmHttpCallback
                Timber
                    .i("confirmExTest. Gen NetworkException with session_id = %s.", first.transaction.sessionId)
                second.onError(
                    NetworkException(
                        "confirmExTest",
                        null,
                        NetworkException.TypeError.internet_unavailable,
                        Constants.domain
                    )
                )
            }
            // Starts ticket recovery with the given callback.
            10 -> (first as SalePointBridgeImpl).recoverTicket(second as RecoveryTicketCallback)
            11 -> (first as TroikaSDKFeedbackCommentCallback).onResult(second as FeedbackResponse<Any>)
            12 -> (first as TroikaSDKFeedbackCreateCallback).onResult(second as FeedbackResponse<Any>)
            // A null feedbackId throws at !! and propagates out of run without calling the
            // callback.
            13 -> (first as TroikaSDKFeedbackDeleteCallback).onResult(
                (second as FeedbackResponse<*>).feedbackId!!
            )
            // A null data field throws here before onResult is reached; branches 16 and 18 unwrap
            // the same way.
            14 -> (first as FeedbackGetCallback).onResult(
                (second as BaseResponse<ArrayList<FeedbackGetResponse>?>).data!!
            )
            15 -> (first as FeedbackImageCallback).onResult(
                (second as FeedbackResponse<Any>)
            )
            16 -> (first as SalePoint.SalePointCallback<Any>).onResult(
                (second as BaseResponse<String?>).data!!
            )
            17 -> {
                first as SalePointBridgeImpl
                second as SalePoint.SalePointCallback<ActiveRecurrentOrderResponse>
                // Pays with the bridge's own transaction payment details, and the callback
                // receives the outcome.
                first.startPayment(first.transaction.paymentDetails, second)
            }
            18 -> (first as InnerSyncCallback).onResult(
                (second as BaseResponse<SyncResponse?>).data!!
            )
            19 -> {
                // The cast checks only that first is a List. An empty list calls onNoSessions, and
                // any other list goes to onSessionsLoaded.
                val sessions = first as List<Nothing>
                val callback = second as SessionDataSource.LoadSessionCallback

                if (sessions.isEmpty()) {
                    callback.onNoSessions()
                } else {
                    callback.onSessionsLoaded(sessions)
                }
            }
            20 -> {
                first as StationRepository
                second as StationDataSource.DeleteStationItemsCallback
                try {
                    // Writes back the rows that getAll returns. If either DAO call throws, run
                    // returns and the callback is never notified.
                    first.stationDao.insertAll(first.stationDao.getAll())
                }
                catch (e: Throwable) {
                   return
                }
                // The callback is handed to DelayedActionTask with code 3 and run on networkIO.
                first.appExecutors.networkIO.execute(
                    DelayedActionTask(
                        second,
                        3
                    )
                )
            }
            21 -> {
                first as StationRepository
                second as StationDataSource.LoadStationItemsCallback
                // The stations are read here and delivered from networkIO.
                val data = first.stationDao.getAll()
                first.appExecutors.networkIO.execute(
                    Runnable { if (data.isEmpty()) second.onStationItemsEmpty() else second.onStationItemsLoaded(data) }
                )
            }
            22 -> {
                first as TicketRepository
                second as TicketDataSource.DeleteTicketItemsCallback
                try {
                    // Works like branch 20 but on tickets, and it hands code 6 to
                    // DelayedActionTask.
                    first.ticketDao.insertAll(first.ticketDao.getAll())
                }
                catch (e: Throwable) {
                    return
                }
                first.appExecutors.networkIO.execute(
                    DelayedActionTask(
                        second,
                        6
                    )
                )
            }
            23 -> {
                val repository = first as TicketRepository
                val callback = second as TicketDataSource.LoadTicketItemsCallback

                // Both outcomes go through networkIO: the ticket list on success, or the caught
                // exception.
                try {
                    // If getAll or execute throws an Exception, the catch below reports it; an
                    // Error is not caught and leaves run.
                    val tickets = repository.ticketDao.getAll()
                    // The ticket list reaches the callback through SwitchRunnable with code 26.
                    repository.appExecutors.networkIO.execute (
                        SwitchRunnable(
                            26,
                            tickets,
                            callback,
                            tickets
                        )
                    )
                } catch (e: Exception) {
                    // The failure is also delivered on networkIO, so the callback hears from the
                    // same executor in both outcomes.
                    repository.appExecutors.networkIO.execute (
                        Runnable { callback.onError(e) }
                    )
                }
            }
            // Loads tickets, with the second object serving as the LifecycleOwner.
            24 -> (first as TicketSelectionViewModel).loadTickets(second as LifecycleOwner)
            28 -> {
                val sdk = first as TroikaSDK
                val callback = second as WriteTicketCallback
                // Logs a NOTICE before the write starts.
                sdk.writeLog("NOTICE", "write timer started")
                sdk.salePoint.writeCard(callback)
            }
            else -> {
                val sdk = first as TroikaSDK
                val callback = second as OfferResultCallback
                val point = sdk.salePoint
                val pushToken = TroikaSDKHelper.getPushToken()
                val pushTokenType = TroikaSDKHelper.serviceType.name
                // The cast checks only that installReferrerInfo is a Map. The push token, its
                // service type name and the referrer map go to getOffer with the callback.
                point.getOffer(pushToken, pushTokenType, sdk.installReferrerInfo as Map<String, String>, callback)
            }
        }


    }

}
