/*
 * Takes the state of an active recurrent order and stores the reply in the payment details. It
 * replaces the fast-payment bank list with the reply's banks. For the bank matching the chosen
 * scheme, it marks that bank's recurrent order as the payment and starts the top-up. If the top-up
 * service does not respond, it subscribes again with the same requestKey.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.data.PaymentDetails.PaymentType
import android.webkit.WebView
import by.sydetro.android.troika.app.payment.CreatePaymentCallback
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.http.models.ActiveRecurrentOrderResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint

class SbpRecurrentStateCallback(
    val sdk: TroikaSDK,
    private val webView: WebView,
    val paymentCallback: CreatePaymentCallback,
    val requestKey: String
) : SalePoint.SalePointCallback<ActiveRecurrentOrderResponse> {

    override fun onResult(result: ActiveRecurrentOrderResponse) {
        // With no payment callback registered, the reply is dropped and nothing is stored.
        if (sdk.mPaymentCallback == null) return

        sdk.transaction().paymentDetails.setRecurrentResponse(result)
        sdk.fpsHelper.sbpBankList.run { clear(); addAll(result.sbpBanks) }

        // Only the first bank matching the selected scheme is used
        result.sbpBanks.filter {
            it.schema == sdk.transaction().paymentDetails.fpsItem.bankSchema
        }.forEach {
            sdk.transaction().paymentDetails.setRecurrentPayment(it.recurrentOrderId, true)
            sdk.topUpWithPayment(webView, paymentCallback)
            // The return ends onResult after the first match, and with no match nothing else
            // happens.
            return
        }
    }

    override fun onError(e: Exception) {
        if (e is NetworkException && e.typeError == NetworkException.TypeError.top_up_service_not_responding) {
            // This retry has no count or delay in this code, so each such error subscribes once
            // more.
            sdk.subscribeRecurrentState(requestKey, webView, paymentCallback)
        } else {
            if (sdk.transaction().paymentDetails.paymentType != PaymentType.recovery)
                sdk.clearPaymentEmail()
            sdk.handleException(e, sdk.mPaymentCallback, true)
        }
    }
}
