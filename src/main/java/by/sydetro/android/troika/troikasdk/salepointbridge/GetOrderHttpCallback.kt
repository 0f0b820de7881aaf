/*
 * Handles the server's reply to an order request for the bridge. Errors delay the transaction and
 * go to the callback; replies go to bridge.handleResponse.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse
import by.sydetro.android.troika.troikasdk.http.models.OrderResponse
import unnamed.SwitchRunnable

//handles the server reply to the order request

class GetOrderHttpCallback(private val bridge: SalePointBridgeImpl,
                           private val paymentDetails: SalePointTransaction.PaymentDetails,
                           private val callback: SalePoint.SalePointCallback<OrderResponse>
) : HTTPService.Callback<BaseResponse<OrderResponse>> {

    override fun onError(e: Exception) {
        // The flag false matches the new-ticket callback; the error itself reaches the callback
        // unchanged.
        bridge.delayTransaction(e, false)
        callback.onError(e)
    }

    override fun onSuccess(result: BaseResponse<OrderResponse>) {
        // The two SwitchRunnables differ by their first argument, 18 or 19; only the second is
        // given the reply itself, the first gets the payment details.
        bridge.handleResponse(result, true,
            SwitchRunnable(18, bridge, paymentDetails, callback),
                SwitchRunnable(19, bridge, callback, result)
        )
    }
}
