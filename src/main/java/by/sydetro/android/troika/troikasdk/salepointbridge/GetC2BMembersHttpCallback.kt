package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.FPSHelperUpdateC2BCallback
import by.sydetro.android.troika.troikasdk.db.data.FPSItem
import by.sydetro.android.troika.troikasdk.http.HTTPService

class GetC2BMembersHttpCallback(private val bridge: SalePointBridgeImpl, private val callback: FPSHelperUpdateC2BCallback) : HTTPService.Callback<List<FPSItem>> {
    override fun onSuccess(response: List<FPSItem>) {
        // The flag is cleared on both success and error, always before the caller is notified.
        bridge.c2bMembersRequested = false
        callback.onResult(response)
    }

    override fun onError(e: Exception) {
        bridge.c2bMembersRequested = false
        callback.onError(e)
    }
}
