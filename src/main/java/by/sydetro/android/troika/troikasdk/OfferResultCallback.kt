/*
 * Delivers the offer reply to the caller, logging any error before passing it on.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.exceptions.UnknownException
import by.sydetro.android.troika.troikasdk.http.models.OfferResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import timber.log.Timber

class OfferResultCallback(val callback: SDKService.OfferCallback) : SalePoint.SalePointCallback<OfferResponse> {
    override fun onError(e: Exception) {
        Timber.e(e)
        callback.onError(e)
    }

    override fun onResult(result: OfferResponse) {
        val offerVersion = result.lastOfferVersion
        // A lastOfferVersion of 0 counts as no offer and is reported as an UnknownException
        // instead of calling onOffer.
        if (offerVersion == 0) {
            callback.onError(UnknownException("offer version is null"))
        } else {
            callback.onOffer(result)
        }
    }
}
