/*
 * Maps a single order status reply onto the caller's callback and keeps the transaction in step.
 * On error it stops the card-data timer, logs, and prefers an errorMessage found in a JSON error
 * body. Otherwise the error is passed on only while the session status is not final. On a result,
 * the numeric status selects processing, started, cancelled or plain status text, and a paid order
 * also stores the card mask and, when recurrent payment is confirmed, an order key.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.http.models.OrderStatusResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import by.sydetro.android.troika.troikasdk.utils.maskCardNumber
import timber.log.Timber

class OrderStatusCallback(
    val sdk: TroikaSDK,
    val callback: SDKService.GetOrderStatusCallback
) : SalePoint.SalePointCallback<OrderStatusResponse> {

    override fun onError(e: Exception) {
        sdk.timers.cancelTimer(TimerType.readCardDataTimer)
        sdk.writeLog(
            "NOTICE",
            "getOrderStatus exception: " + e.message
        )
        val message = e.message ?: ""
        try {
            // The message is parsed as JSON only when it contains a brace; a parse failure, or a
            // missing key for which optString gives "", falls through to the final-status check.
            if (message.contains("{")) {
                val errorMessage = org.json.JSONObject(message).optString("errorMessage")
                if (errorMessage.isNotEmpty()) {
                    callback.onStatusText(errorMessage)
                    return
                }
            }
        } catch (ex: org.json.JSONException) {
            Timber.e(
                ex,
                e.message + " from " + message
            )
        }
        // Errors that arrive after the session has reached a final status are dropped without
        // telling the caller.
        if (!sdk.transaction().sessionStatus.isFinalStatus) {
            callback.onError(e)
        }
    }

    override fun onResult(result: OrderStatusResponse) {
        when (val status = result.status) {
            0, 5 -> callback.onProcess()
            1 -> {
                try {
                    // The server masks card digits with X, which are replaced with *; a null card
                    // leaves pan empty.
                    sdk.transaction().paymentDetails.pan = result.card?.replace("X", "*") ?: ""
                } catch (e: java.lang.Exception) {
                    Timber.tag("temp_check")
                    Timber.e(e, result.toString())
                }
                // Status 1 counts as started only once a card mask is known; until then it still
                // reports processing.
                if (sdk.transaction().paymentDetails.pan.isNotEmpty()) {
                    callback.onStatusStarted()
                } else {
                    callback.onProcess()
                }
            }
            2 -> {
                try {
                    sdk.transaction().paymentDetails.pan = result.card?.replace("X", "*") ?: ""
                } catch (e: java.lang.Exception) {
                    Timber.tag("temp_check")
                    Timber.e(e, result.toString())
                }
                if (sdk.transaction().paymentDetails.isRecurrentConfirmed) {
                    // Saved as orderNumber@maskedPan; a null editor from editStored() skips the
                    // write.
                    DBHelper.prefs.editStored()?.putString(
                        PreferenceHelper.PreferencesKeys.recurrentOrderIdKey.name,
                        sdk.transaction().paymentDetails.orderNumber + "@" + sdk.transaction().paymentDetails.pan.maskCardNumber())?.apply()
                }
                callback.onStatusStarted()
            }
            3, 4 -> {
                // The caller is told of the cancel before the transaction is cancelled and its
                // session cleared.
                callback.onCancel()
                sdk.transaction().cancelTransaction()
                sdk.clearSession(sdk.transaction().sessionId)
            }
            else -> {
                // Falls back from errMsg to errorCode, and then to a diagnostic string with the
                // session id and the whole response.
                val statusText = result.errMsg
                    ?: (if (result.errorCode != null) result.errorCode else "sessionId " + sdk.transaction().sessionId + " getOrderStatus: " + result)
                callback.onStatusText(statusText.toString())
            }
        }
    }
}
