/*
 * Hands the last offer reply to the caller unchanged. On error, the bridge delays the transaction
 * first, and only then is the exception reported.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.http.models.OfferResponse

class GetLastOfferHttpCallback(private val callback: SalePoint.SalePointCallback<OfferResponse>, private val bridge: SalePointBridgeImpl) : HTTPService.Callback<OfferResponse> {
    override fun onSuccess(response: OfferResponse) {
        callback.onResult(response)
    }

    override fun onError(e: Exception) {
        bridge.delayTransaction(e, true)
        callback.onError(e)
    }
}
