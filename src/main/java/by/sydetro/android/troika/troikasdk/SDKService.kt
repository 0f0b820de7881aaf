/*
 * Declares the callback interfaces through which the SDK passes results, errors and log lines to
 * its host, and asks the host for strings and config values. Most result callbacks extend
 * Callback, so they also receive failures through onError(Exception). SPCallback, GPCallback,
 * StationsCallback and several member-less marker interfaces stand apart from Callback. Two
 * top-level fun interfaces, SaveLogReference and UpdateDeviceInfoCallback, sit outside SDKService
 * and can be implemented by a lambda.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.data.RecurrentOrderData
import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.http.models.ActiveRecurrentOrderResponse
import by.sydetro.android.troika.troikasdk.http.models.OfferResponse
import by.sydetro.android.troika.troikasdk.http.models.RepairResponse
import by.sydetro.android.troika.troikasdk.http.models.SyncResponse
import java.util.Date

/**
 * Composition root interface that contains all other SDK interfaces
 */
interface SDKService {

    /**
     * Both members have empty defaults, so an implementation overrides only what it needs.
     */
    interface SPCallback {
        fun onReady(ready: Boolean) {}
        fun onError(e: Exception) {}
    }

    /**
     * FPSHelper reads config keys such as fps_apps through getConfigValue, and both FPSHelper and
     * Locker write log entries through onLog.
     */
    interface TroikaSDKHelperCallback {
        /**
         * The shown callers pass "NOTICE" as type, Date().time as created, and empty session,
         * order and data strings.
         */
        fun onLog(sessionId: String, orderId: String, type: String, text: String, created: Long, data: String)
        fun getString(key: String, vararg args: Any): String
        fun onHistory(
            cardNumber: String,
            amount: String,
            operation: Int,
            orderId: String,
            sessionId: String,
            lastTransitDate: Date?,
            sector: Int,
            lastTripTransport: String?,
            lastTripValidator: String?,
            activeTickets: String?,
            exceptionData: String?,
        )
        /**
         * Returns the raw string; callers parse it themselves, for example FPSHelper applies
         * toBoolean and comma splitting.
         */
        fun getConfigValue(key: String): String
    }

    interface GPCallback {
        fun onSuccess()
        fun onError(message: String?)
    }

    /**
     * As a fun interface it accepts a lambda that takes the Boolean result.
     */
    fun interface DialogCallback {
        fun onDialogResult(data: Boolean)
    }

    interface DeviceCheckCallback {
        fun onDeviceCheck(data: Boolean)
    }

    interface SimpleCallback {
        fun onSuccess()
    }

    interface SimpleTypeCallback<T>

    /**
     * Like BonusCallback, BonusConfirmCallback, CancelCallback and WriteLogCallback, this adds no
     * member to Callback, so an implementation only receives onError.
     */
    interface TroikaCardCallback : Callback
    interface OfferCallback : Callback {
        fun onOffer(response: OfferResponse)
    }

    /**
     * Reports the stages of an order status check; failures still arrive through the inherited
     * onError.
     */
    interface GetOrderStatusCallback : Callback {

        fun onCancel()

        fun onProcess()

        fun onStatusText(errorText: String)

        fun onStatusStarted()
    }

    interface RestoreTicketCallback : Callback {

        fun onRestoreFailed()

        fun onRestoreStarted()
    }


    /**
     * Generic over the type of the response passed to onSuccess.
     */
    interface FeedbackCallback<T> : Callback {
        fun onSuccess(response: T)
    }

    interface TicketsCallback : Callback {
        fun onTickets(tickets: Tickets)
    }

    interface TicketCallback



    interface CheckRecoveryCallback : Callback {
        fun onRecoveryChecked(response: RepairResponse)
    }

    interface ActiveRecurrentOrdersCallback : Callback {
        fun onActiveOrders(orders: ActiveRecurrentOrderResponse)
    }

    interface CloseSessionCallback : Callback {
        fun onSessionClosed(sessionId: String?)
        /**
         * Called with the closed session, its order and the confirmation type.
         */
        fun onCloseResult(sessionId: String, orderId: String, type: String)
        fun onCloseData(recurrentOrderData: RecurrentOrderData)
    }

    interface PaymentCallback : Callback {
        fun onPaymentUrl(url: String?)

        fun onPaymentResult(sessionId: String, orderId: String, type: String)

        fun onPayOk()

        fun onRecoveryPayment()

        /**
         * Unlike the other members, this one asks the host for data: the session id it currently
         * holds.
         */
        fun getSessionId(): String

        fun onOrderProcessed(session_id: String, order_id: String)

        fun onPayError(errorMessage: String)

        fun onTaldaVelResult(orderId: String?)
    }

    /**
     * Delivers the sync response and, separately, the sync time.
     */
    interface SyncCallback : Callback {
        fun onSync(syncResponse: SyncResponse)

        /**
         * The sync time arrives as a Long, not a String.
         */
        fun onSyncTime(syncTime: Long)
    }

    interface BonusCallback : Callback

    interface BonusConfirmCallback : Callback

    interface CancelCallback : Callback

    /**
     * Callback for error transfer
     */
    fun interface Callback {
        /**
         * The exception always carries the failure; a lambda can stand for the whole callback.
         */
        fun onError(e: Exception)
    }

    interface FPSCallback

    interface WriteCallback : Callback {
        fun showSuccess(data: RecurrentOrderData)
    }

    interface WriteLogCallback : Callback


    interface USBReaderStateChangeListener
    interface USBReaderLogListener

    interface StationsCallback {
        fun onSuccess(stationList: List<*>)
    }
}

/**
 * Stores one log entry; the sale point hands its server-check steps to it.
 */
fun interface SaveLogReference {
    fun saveLog(type: String, text: String, data: String, created: Long, sessionId: String, orderId: String)
}


/**
 * Receives the device info once it is collected.
 */
fun interface UpdateDeviceInfoCallback {
    fun onLoaded(deviceInfo: by.sydetro.android.troika.troikasdk.devicecheck.DeviceInfo)
}
