/*
 * Offer callback used after an HMS token refresh; it ignores both the response and any error.
 */
package by.sydetro.android.troika.app.push

import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.http.models.OfferResponse

class RefreshedTokenOfferCallback : SDKService.OfferCallback {
    override fun onOffer(response: OfferResponse) {}
    override fun onError(e: Exception) {}
}
