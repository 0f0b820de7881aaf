package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.http.models.ActiveRecurrentOrderResponse
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint

class GetActiveRecurrentOrderHttpCallback(private val callback: SalePoint.SalePointCallback<ActiveRecurrentOrderResponse>, private val bridge: SalePointBridgeImpl) : HTTPService.Callback<BaseResponse<ActiveRecurrentOrderResponse>> {
    override fun onSuccess(response: BaseResponse<ActiveRecurrentOrderResponse>) {
        // A success with null data throws NullPointerException here. That exception is not routed
        // to callback.onError.
        callback.onResult(response.data!!)
    }

    override fun onError(e: Exception) {
        bridge.delayTransaction(e, true)
        callback.onError(e)
    }
}
