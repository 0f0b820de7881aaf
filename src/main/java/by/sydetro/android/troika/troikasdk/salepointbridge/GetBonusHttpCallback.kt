package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.TroikaSDKGetBonusCallback
import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.http.models.BonusGetResponse

class GetBonusHttpCallback(private val bridge: SalePointBridgeImpl, private val callback: TroikaSDKGetBonusCallback) : HTTPService.Callback<BonusGetResponse> {
    override fun onSuccess(response: BonusGetResponse) {
        // Bonuses are stored in session data before the caller is notified, so the stored value is
        // already current inside onResult.
        bridge.transaction.sessionData.bonuses = response.bonuses
        callback.onResult(response.bonuses)
    }

    override fun onError(e: Exception) {
        bridge.handleError(e, true)

        callback.onError(e)
    }
}
