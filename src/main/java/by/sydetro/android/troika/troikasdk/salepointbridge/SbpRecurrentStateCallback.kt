package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.SbpRecurrentStateCallback
import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse

import com.google.gson.internal.LinkedTreeMap

import unnamed.BridgeLambda
import unnamed.CallbackLambda

/**
 * Errors go straight to the callback, skipping bridge error handling. Successes pass through
 * bridge.handleResponse with true, bound to this session id.
 */
class SbpRecurrentStateCallbackAdapter(
    val bridge: SalePointBridgeImpl,
    val sessionId: String,
    val callback: SbpRecurrentStateCallback
) : HTTPService.Callback<BaseResponse<LinkedTreeMap<String, Any>>> {
    override fun onError(e: Exception) {
        callback.onError(e)
    }

    override fun onSuccess(result: BaseResponse<LinkedTreeMap<String, Any>>) {
        val salePointBridgeHelp = bridge
        salePointBridgeHelp.handleResponse(
            result, true, BridgeLambda(
                21, salePointBridgeHelp, sessionId,
                callback
            ), CallbackLambda(
                17, salePointBridgeHelp, callback
            )
        )
    }
}
