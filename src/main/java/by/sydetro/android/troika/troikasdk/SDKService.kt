package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.data.RecurrentOrderData
import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.http.models.ActiveRecurrentOrderResponse
import by.sydetro.android.troika.troikasdk.http.models.OfferResponse
import by.sydetro.android.troika.troikasdk.http.models.RepairResponse
import by.sydetro.android.troika.troikasdk.http.models.SyncResponse

/**
 * Composition root interface that contains all other SDK interfaces
 */
interface SDKService {

    /**
     * These interfaces declare no members, so they serve only as types.
     */
    interface SPCallback

    interface TroikaSDKHelperCallback

    interface DialogCallback {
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
     * Adds nothing to Callback, so error delivery through onError is its only contract.
     */
    interface TroikaCardCallback : Callback
    interface OfferCallback : Callback {
        fun onOffer(response: OfferResponse)
    }

    interface GetOrderStatusCallback : Callback {

        fun onCancel()

        fun onProcess()

        fun onStatusText(s: String)

        fun onStatusStarted()
    }

    interface RestoreTicketCallback : Callback {

        fun onRestoreFailed()

        fun onRestoreStarted()
    }


    interface FeedbackCallback<T> : Callback {
        fun onSuccess(response: Any?)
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
         * Amount, order id and baud may each be null.
         */
        fun onCloseResult(amount: String?, orderId: String?, baud: String?)
        fun onCloseData(recurrentOrderData: RecurrentOrderData)
    }

    interface PaymentCallback : Callback {
        /**
         * The URL may be null.
         */
        fun onPaymentUrl(url: String?)

        fun onPaymentResult(amount: String?, orderId: String?, baud: String?)
    }

    interface SyncCallback : Callback {
        fun onSyncResponse(status: SyncResponse)

        /**
         * The fiscal number arrives as a Long, not a String.
         */
        fun onSyncTime(fiscalNumber: Long)
    }

    interface BonusCallback : Callback

    interface BonusConfirmCallback : Callback

    interface CancelCallback : Callback

    /**
     * Callback for error transfer
     */
    interface Callback {
        /**
         * The exception may be null, so implementations must not assume a cause is present.
         */
        fun onError(exception: Exception?)
    }

    interface FPSCallback

    interface WriteCallback : Callback

    interface WriteLogCallback : Callback


    interface USBReaderStateChangeListener
    interface USBReaderLogListener

    interface StationsCallback {
        /**
         * Elements are untyped, so receivers must cast each station themselves.
         */
        fun onSuccess(stationList: List<Any>)
    }

}

// added for bridge: used by salepointbridge/SalePointBridge.kt
/** Stores one log entry of a sale-point operation (the SDK passes its saveLog). */
fun interface SaveLogReference {
    fun saveLog(type: String, text: String, data: String, created: Long, sessionId: String, orderId: String)
}
