/*
 * Returns the C2B member dictionary. Success and error both clear the bridge's c2bMembersRequested
 * flag before notifying, so the flag never stays set after a reply.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.http.models.C2BResponse
import by.sydetro.android.troika.troikasdk.db.data.FPSItem
import by.sydetro.android.troika.troikasdk.http.HTTPService

class GetC2BMembersHttpCallback(private val bridge: SalePointBridgeImpl, private val callback: SalePoint.SalePointCallback<List<FPSItem>>) : HTTPService.Callback<C2BResponse> {
    override fun onSuccess(response: C2BResponse) {
        bridge.c2bMembersRequested = false
        callback.onResult(response.dictionary)
    }

    override fun onError(e: Exception) {
        bridge.c2bMembersRequested = false
        callback.onError(e)
    }
}
