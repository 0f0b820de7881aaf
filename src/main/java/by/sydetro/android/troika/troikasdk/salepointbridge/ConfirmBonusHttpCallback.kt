/*
 * Hands the plain string reply of a bonus confirmation to the caller unchanged. On error, the
 * bridge delays the transaction first, and only then is the caller told.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.http.HTTPService

class ConfirmBonusHttpCallback(
        private val callback: SalePoint.SalePointCallback<String>,
        private val bridge: SalePointBridgeImpl
) : HTTPService.Callback<String> {

    override fun onSuccess(response: String) {
        callback.onResult(response)
    }

    override fun onError(e: Exception) {
        bridge.delayTransaction(e, true)
        callback.onError(e)
    }
}
