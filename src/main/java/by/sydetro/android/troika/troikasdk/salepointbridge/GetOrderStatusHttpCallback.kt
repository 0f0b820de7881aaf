/*
 * Handles the server's reply to an order status request. Replies go to bridge.handleResponse with
 * the flag false; errors always reach the callback.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse
import by.sydetro.android.troika.troikasdk.http.models.OrderStatusResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import unnamed.ActionRunner
import unnamed.MultiTaskRunnable

/**
 * showErrors is passed on to the ActionRunner and also decides, in onError, whether the
 * transaction is delayed.
 */
class GetOrderStatusHttpCallback(val bridge: SalePointBridgeImpl, val callback : SalePoint.SalePointCallback<OrderStatusResponse>, val showErrors: Boolean): HTTPService.Callback<BaseResponse<OrderStatusResponse>> {
    //handles the server reply to the order status request
    override fun onSuccess(result: BaseResponse<OrderStatusResponse>) {
        bridge.handleResponse(result, false,
            ActionRunner(bridge, 1, callback, showErrors),
            MultiTaskRunnable(16, callback, result)
        )
    }

    override fun onError(e: Exception) {
        // When showErrors is false the transaction is left as it is, but the callback still hears
        // of every error.
        if (showErrors) bridge.delayTransaction(e, true)
        callback.onError(e)
    }
}
