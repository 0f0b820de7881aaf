/*
 * Passes the server's pay-card reply to bridge.handleResponse with a PaymentTask and a
 * PayResponseRunnable, both built with 0. This number is the only difference from the payment
 * callback, which passes 1.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.PayCallback
import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse
import by.sydetro.android.troika.troikasdk.http.models.PayCardResponse
import unnamed.PayResponseRunnable
import unnamed.PaymentTask

class GetPayCardHttpCallback(val bridge: SalePointBridgeImpl, val paymentDetails: SalePointTransaction.PaymentDetails, val callback: PayCallback): HTTPService.Callback<BaseResponse<PayCardResponse>>{
    override fun onSuccess(result: BaseResponse<PayCardResponse>) {
        bridge.handleResponse(result, false,
            PaymentTask(bridge, paymentDetails, callback, 0),
                PayResponseRunnable(callback, result, 0)
        )
    }

    /**
     * Errors go straight to the PayCallback; unlike the order and new-ticket callbacks, the
     * transaction is not delayed.
     */
    override fun onError(e: Exception) {
        callback.onError(e)
    }
}
