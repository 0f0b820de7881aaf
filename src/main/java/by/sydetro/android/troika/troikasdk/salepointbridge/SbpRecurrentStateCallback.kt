/*
 * Forwards the reply to a query for the active SBP recurrent order. Errors go straight to the
 * caller, and a successful map-shaped response goes to bridge.handleResponse with the true flag
 * and two runnables that both hold the bridge and the caller's callback.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.http.models.ActiveRecurrentOrderResponse
import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse

import com.google.gson.internal.LinkedTreeMap

import unnamed.MultiTaskRunnable
import unnamed.SwitchRunnable

class SbpRecurrentStateCallbackAdapter(
    val bridge: SalePointBridgeImpl,
    val sessionId: String,
    val callback: SalePoint.SalePointCallback<ActiveRecurrentOrderResponse>
) : HTTPService.Callback<BaseResponse<LinkedTreeMap<String, Any>>> {
    override fun onError(e: Exception) {
        callback.onError(e)
    }

    /**
     * Of the two runnables, only the SwitchRunnable also receives sessionId.
     */
    override fun onSuccess(result: BaseResponse<LinkedTreeMap<String, Any>>) {
        bridge.handleResponse(
            result, true, SwitchRunnable(
                21, bridge, sessionId,
                callback
            ), MultiTaskRunnable(
                17, bridge, callback
            )
        )
    }
}
