/*
 * Polls the order status. Pending replies and network errors schedule another OrderStatusTask on
 * the SDK handler after 5 seconds, so checks repeat until a terminal status, a non-network error
 * or a final session status ends the chain. Terminal replies are handled as in
 * OrderStatusCallback: a paid order stores the card mask and recurrent order key, and a cancelled
 * order cancels the transaction and clears its session.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.http.models.OrderStatusResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import by.sydetro.android.troika.troikasdk.utils.maskCardNumber
import timber.log.Timber
import unnamed.OrderStatusTask

class OrderStatusRequeryCallback(
    val sdk: TroikaSDK,
    val callback: SDKService.GetOrderStatusCallback
) : SalePoint.SalePointCallback<OrderStatusResponse> {

    override fun onError(e: Exception) {
        sdk.timers.cancelTimer(TimerType.readCardDataTimer)
        // Only network errors are retried, and only while the session status is not final; every
        // other error ends the polling.
        if (e is NetworkException && !sdk.transaction().sessionStatus.isFinalStatus) {
            sdk.handler.postDelayed(
                OrderStatusTask(sdk, callback, 2), 5000L)
        } else {
            sdk.writeLog(
                "NOTICE",
                "getOrderStatus exception: " + e.message)
            val message = e.message ?: ""
            try {
                // If a JSON errorMessage is found, it becomes status text and no error is
                // reported.
                if (message.contains("{")) {
                    val errorMessage = org.json.JSONObject(message).optString("errorMessage")
                    if (errorMessage.isNotEmpty()) {
                        callback.onStatusText(errorMessage)
                        return
                    }
                }
            } catch (ex: org.json.JSONException) {
                Timber.e(ex, "%s from %s", e.message, message)
            }
            if (!sdk.transaction().sessionStatus.isFinalStatus) {
                callback.onError(e)
            }
        }
    }

    override fun onResult(result: OrderStatusResponse) {
        // The double negation leaves the value unchanged, so any reply that arrives after the
        // session turned final is ignored and polling stops.
        if (!!sdk.transaction().sessionStatus.isFinalStatus) return
        when (val status = result.status) {
            // Statuses 0 and 5 are still pending, so the check is simply scheduled again after
            // 5000 ms.
            0, 5 -> sdk.handler.postDelayed(
                OrderStatusTask(sdk, callback, 1),
                5000L
            )
            1 -> {
                try {
                    sdk.transaction().paymentDetails.pan = result.card?.replace("X", "*") ?: ""
                } catch (e: java.lang.Exception) {
                    Timber.tag("temp_check")
                    Timber.e(e, result.toString())
                }
                // With status 1 the caller is told once the card mask is known, but polling
                // continues either way, so repeated status-1 replies can call onStatusStarted
                // again.
                if (sdk.transaction().paymentDetails.pan.isNotEmpty()) {
                    callback.onStatusStarted()
                }
                sdk.handler.postDelayed(
                    OrderStatusTask(sdk, callback, 0), 5000L
                )
            }
            // This branch and every branch below post no new task, so the polling chain ends here.
            2 -> {
                try {
                    sdk.transaction().paymentDetails.pan = result.card?.replace("X", "*") ?: ""
                } catch (e: java.lang.Exception) {
                    Timber.tag("temp_check")
                    Timber.e(e, result.toString())
                }
                if (sdk.transaction().paymentDetails.isRecurrentConfirmed) {
                    // Stored as orderNumber@maskedPan, and skipped if editStored() returns null.
                    DBHelper.prefs.editStored()?.putString(
                        PreferenceHelper.PreferencesKeys.recurrentOrderIdKey.name,
                        sdk.transaction().paymentDetails.orderNumber + "@" + sdk.transaction().paymentDetails.pan.maskCardNumber())?.apply()
                }
                callback.onStatusStarted()
            }
            3, 4 -> {
                callback.onCancel()
                sdk.transaction().cancelTransaction()
                sdk.clearSession(sdk.transaction().sessionId)
            }
            else -> {
                // Uses errMsg first, then errorCode, then a diagnostic string naming the session
                // and the response.
                val statusText = result.errMsg ?: (result.errorCode ?: "sessionId ${sdk.transaction().sessionId} getOrderStatus: $result")
                callback.onStatusText(statusText.toString())
            }
        }
    }
}
