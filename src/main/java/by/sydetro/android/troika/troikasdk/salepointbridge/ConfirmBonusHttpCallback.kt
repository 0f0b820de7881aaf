package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.TroikaSDKConfirmBonusCallback
import by.sydetro.android.troika.troikasdk.http.HTTPService

/**
 * The raw response string goes to the caller unchanged. Errors pass through bridge.handleError
 * first.
 */
class ConfirmBonusHttpCallback(
        private val callback: TroikaSDKConfirmBonusCallback,
        private val bridge: SalePointBridgeImpl
) : HTTPService.Callback<String> {

    override fun onSuccess(response: String) {
        callback.onResult(response)
    }

    override fun onError(e: Exception) {
        bridge.handleError(e, true)
        callback.onError(e)
    }
}
