/*
 * Offer callback passed to requestOffer after a new token is stored; it takes no action on either
 * outcome.
 */
package by.sydetro.android.troika.app.push

import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.http.models.OfferResponse

class SendRegistrationOfferCallback : SDKService.OfferCallback {
    override fun onOffer(offer: OfferResponse) {
    }

    override fun onError(e: Exception) {
    }
}
