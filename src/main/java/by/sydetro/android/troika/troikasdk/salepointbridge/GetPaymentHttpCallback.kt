/*
 * Passes the server's payment reply to bridge.handleResponse with a PaymentTask and a
 * PayResponseRunnable, both built with 1. This number is the only difference from the pay-card
 * callback, which passes 0.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.PayCallback
import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse
import by.sydetro.android.troika.troikasdk.http.models.PayCardResponse
import unnamed.PayResponseRunnable
import unnamed.PaymentTask

class GetPaymentHttpCallback(val bridge: SalePointBridgeImpl, val paymentDetails: SalePointTransaction.PaymentDetails, val callback: PayCallback):
    HTTPService.Callback<BaseResponse<PayCardResponse>> {
    override fun onSuccess(result: BaseResponse<PayCardResponse>) {
        bridge.handleResponse(result, false,
            PaymentTask(bridge, paymentDetails, callback, 1),
                PayResponseRunnable(callback, result, 1)
        )
    }

    /**
     * Errors go straight to the PayCallback without delaying the transaction.
     */
    override fun onError(e: Exception) {
        callback.onError(e)
    }
}
