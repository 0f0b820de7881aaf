/*
 * Delivers the active recurrent order to the caller. A successful reply is unwrapped from
 * BaseResponse, and its data goes to onResult when present. Transport or server errors delay the
 * transaction through the bridge and are then reported.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.http.models.ActiveRecurrentOrderResponse
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint

class GetActiveRecurrentOrderHttpCallback(private val callback: SalePoint.SalePointCallback<ActiveRecurrentOrderResponse>, private val bridge: SalePointBridgeImpl) : HTTPService.Callback<BaseResponse<ActiveRecurrentOrderResponse>> {
    override fun onSuccess(response: BaseResponse<ActiveRecurrentOrderResponse>) {
        // A success with null data is reported to callback.onError.
        val data = response.data
        if (data == null) {
            callback.onError(IllegalStateException("No active recurrent order"))
            return
        }
        callback.onResult(data)
    }

    /**
     * Only real request failures reach this path and delay the transaction; the null-data case
     * above does not.
     */
    override fun onError(e: Exception) {
        bridge.delayTransaction(e, true)
        callback.onError(e)
    }
}
