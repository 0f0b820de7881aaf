/*
 * Fetches the bonus list, saves it in the bridge's transaction session data and returns it to the
 * caller. Errors delay the transaction before they are reported.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.http.models.Bonus
import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.http.models.BonusGetResponse

class GetBonusHttpCallback(private val bridge: SalePointBridgeImpl, private val callback: SalePoint.SalePointCallback<List<Bonus>>) : HTTPService.Callback<BonusGetResponse> {
    override fun onSuccess(response: BonusGetResponse) {
        // The list is stored before the caller is notified, so code run from onResult can already
        // read it from sessionData.
        bridge.transaction.sessionData.bonuses = response.getBonuses()
        callback.onResult(response.getBonuses())
    }

    override fun onError(e: Exception) {
        bridge.delayTransaction(e, true)

        callback.onError(e)
    }
}
