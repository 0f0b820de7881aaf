/*
 * Runs one of several SDK actions, choosing it by kind and reading its arguments from first,
 * second and third. Most kinds get the SDK's sale point and forward one call to it. Kind 2 handles
 * a fired timer. Kind 4 starts loading all stored sessions through the data sender. Kind 6 hands a
 * sync response to the SDK, and kind 7 completes a future from a function. Every branch ends in
 * return, so at most one action runs per call.
 */
package unnamed

import android.content.Context
import androidx.concurrent.futures.CallbackToFutureAdapter
import by.sydetro.android.troika.troikasdk.CancelCallback
import by.sydetro.android.troika.troikasdk.CancelRecurrentCallback
import by.sydetro.android.troika.troikasdk.CloseSessionResultCallback
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint.SalePointCallback
import by.sydetro.android.troika.troikasdk.HistoryOperation
import by.sydetro.android.troika.troikasdk.SenderDataToServer.SendDataJobClarifyCallback
import by.sydetro.android.troika.troikasdk.OpenPaymentFormCallback
import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.SendDataJobCallback
import by.sydetro.android.troika.troikasdk.SenderDataToServer
import by.sydetro.android.troika.troikasdk.SDKService.SyncCallback
import by.sydetro.android.troika.troikasdk.TimerType
import by.sydetro.android.troika.troikasdk.Timers
import by.sydetro.android.troika.troikasdk.TransactionStatus
import by.sydetro.android.troika.troikasdk.salepointbridge.TransactionType
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.db.data.source.SessionRepository
import by.sydetro.android.troika.troikasdk.exceptions.PaymentRecurrentException
import by.sydetro.android.troika.troikasdk.exceptions.TimeOutException
import by.sydetro.android.troika.troikasdk.exceptions.UserException
import by.sydetro.android.troika.troikasdk.http.models.SyncResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointTransaction
import by.sydetro.android.troika.troikasdk.utils.RemoteConfig
import io.appmetrica.analytics.AppMetricaConfig
import io.appmetrica.analytics.impl.e0
import io.appmetrica.analytics.impl.y1
import timber.log.Timber
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Which branch runs depends on kind, and first, second and third must hold the types that branch
 * casts them to, or run throws ClassCastException. A kind with no branch does nothing.
 */
class DispatchRunnable(val kind: Int, val first: Any?, val second: Any?, val third: Any?) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val sdk = first as TroikaSDK
                val e = second as Exception
                val callback = third as CancelCallback
                // On a session error the passed exception is replaced by the session status's last
                // exception. The !! throws NullPointerException when none was recorded, and then
                // onWriteFailure is not called.
                if (sdk.isSessionError(e)) {
                    val point: SalePoint = sdk.salePoint
                    val error = sdk.transaction().sessionStatus.lastException
                    point.onWriteFailure(callback, error!!)
                } else {
                    val point: SalePoint = sdk.salePoint
                    point.onWriteFailure(callback, e)
                }
                return
            }
            1 -> {
                val helper: DBHelper = first as TroikaSDK
                val details = second as SalePointTransaction.PaymentDetails
                val callback = third as OpenPaymentFormCallback
                val point: SalePoint = helper.salePoint
                point.openPaymentForm(details, callback)
                return
            }
            2 -> {
                val sdk = first as TroikaSDK
                val type = second as TimerType
                val callback = third as SDKService.Callback
                val config: RemoteConfig = sdk.remoteConfig
                val timers: Timers = sdk.timers
                // The message is resolved from remote config by the timer type's value before any
                // branch runs, so every error and log below carries the same text.
                val message = config.resolveValue(type.value)
                // PaymentTimeout is the history code recorded unless a branch below overrides it.
                var operation = HistoryOperation.PaymentTimeout
                // Ordinals 0 and 1 always return here, and 5, 6 and 7 return when their condition
                // holds. Those cases leave the timer registered and record nothing. Ordinals 2, 3,
                // 4 and 8, and 5 to 7 when they do not return, fall through to the shared
                // cancel-and-report step.
                when (type.ordinal) {
                    0 -> {
                        Timber.tag("troikaTimer")
                        Timber.e(TimeOutException(message))
                        return
                    }
                    1 -> {
                        // This only sets the helper's timeout flag; nothing is logged, cancelled
                        // or reported.
                        TroikaSDKHelper.timeoutReached = true
                        return
                    }
                    2 -> {
                        operation = HistoryOperation.GetTicketTimeout
                        // Clearing isWriteRequired before finishing the session makes a later
                        // write timer (ordinal 6) return early instead of reporting.
                        sdk.transaction().sessionStatus.isWriteRequired = false
                        sdk.finishSession()
                    }
                    3 -> {
                        operation = HistoryOperation.CheckAvailableTicketsTimeout
                        Timber.tag("troikaTimer")
                        Timber.e(TimeOutException(message))
                        sdk.finishSession()
                    }
                    4 -> {
                        Timber.tag("troikaTimer")
                        Timber.e(TimeOutException(message))
                    }
                    5 -> {
                        operation = HistoryOperation.GetTicketTimeout
                        if (sdk.hasActiveSession()) {
                            return
                        }
                    }
                    6 -> {
                        sdk.writeLog("NOTICE", "write timer finished")
                        operation = HistoryOperation.WriteTimeout
                        if (!sdk.transaction().sessionStatus.isWriteRequired) {
                            return
                        }
                    }
                    7 -> {
                        val status = sdk.transaction().sessionStatus
                        // The transaction type is reset to Empty even when this branch then
                        // returns early.
                        status.transactionType = TransactionType.Empty
                        operation = HistoryOperation.GetUnWrittenTicketTimeout
                        if (sdk.hasActiveSession() && sdk.unwrittenTicketPending) {
                            return
                        }
                    }
                    8 -> {
                    }
                    else -> throw NoWhenBranchMatchedException()
                }
                // The report runs only while the timer is still registered and the session is no
                // longer active; otherwise run ends without calling the callback.
                if (timers.timers.containsKey(type) && !sdk.transaction().sessionStatus.isActive) {
                    timers.cancelTimer(type)
                    // Unwritten-ticket timeouts leave the card-reading flag as it is.
                    if (operation != HistoryOperation.GetUnWrittenTicketTimeout) {
                        sdk.stopCardReadingFlag()
                    }
                    // The operation is stored under the current session id with the current domain
                    // and the payment request id as its description.
                    sdk.insertOperation(sdk.transaction().sessionId, operation.code, sdk.domainsHierarchy.currentDc, description = sdk.transaction().paymentDetails.requestId)
                    // At or past Payed, the session is finished and the error is routed by timer:
                    // ordinal 5 gets a UserException, ordinal 8 a PaymentRecurrentException, and
                    // the rest go through delayTransaction. Before Payed the callback gets a plain
                    // TimeOutException.
                    if (sdk.transaction().sessionStatus.transactionStatus.compareTo(TransactionStatus.Payed) >= 0) {
                        sdk.finishSession()
                        when (type.ordinal) {
                            5 -> callback.onError(UserException(message))
                            8 -> {
                                // A new session is started before the recurrent-payment error is
                                // delivered.
                                sdk.transaction().startNewSession(null)
                                callback.onError(PaymentRecurrentException(message))
                            }
                            else -> {
                                val timeOutException = TimeOutException(message)
                                // Other timers report through delayTransaction, with a
                                // CloseSessionResultCallback wrapping the original callback.
                                sdk.delayTransaction(timeOutException, CloseSessionResultCallback(callback, message, sdk, false))
                            }
                        }
                    } else {
                        callback.onError(TimeOutException(message))
                    }
                }
                return
            }
            3 -> {
                val helper: DBHelper = first as TroikaSDK
                val recurrentOrderId = second as String
                val callback = third as CancelRecurrentCallback
                val point: SalePoint = helper.salePoint
                point.cancelRecurrent(recurrentOrderId, callback)
                return
            }
            4 -> {
                val sdk = first as TroikaSDK
                // orderId may be null and is passed on unchanged to the clarify callback.
                val orderId = second as String?
                val sendDataJobCallback = SendDataJobCallback()
                val sender: SenderDataToServer = sdk.dataSender
                // The clarify callback wraps a fresh SendDataJobCallback and is the callback
                // handed to loadAllSessions below.
                val loadClarifyCallback = SendDataJobClarifyCallback(sender, sendDataJobCallback, orderId)
                val repository: SessionRepository = sender.troikaSDK.sessionRepository
                repository.loadAllSessions(loadClarifyCallback)
                return
            }
            5 -> {
                val helper: DBHelper = first as TroikaSDK
                val parentFeedbackId = second as String
                val callback = third as SalePointCallback<String>
                val point: SalePoint = helper.salePoint
                point.deleteFeedback(parentFeedbackId, callback)
                return
            }
            6 -> {
                (first as TroikaSDK).processSyncResponse(second as SyncResponse, third as SyncCallback)
                return
            }
            7 -> {
                // When the flag is already true, the function is not invoked and the completer is
                // left unset.
                val atomicBoolean = first as AtomicBoolean
                @Suppress("UNCHECKED_CAST")
                val completer = second as CallbackToFutureAdapter.Completer<Any?>
                val function = third as Function0<*>
                if (!atomicBoolean.get()) {
                    // An exception from the function completes the future exceptionally instead of
                    // escaping run.
                    try {
                        completer.set(function.invoke())
                    } catch (th: Throwable) {
                        completer.setException(th)
                    }
                }
                return
            }
        }
    }
}
