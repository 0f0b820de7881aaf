/*
 * Takes the reply to creating a fast-payment recurrent order and opens the selected bank's app
 * with the returned link. It then starts watching the recurrent order state under the reply's
 * requestKey, passing the same webView and callback on. If the top-up service does not respond, it
 * falls back to a direct top-up, and other errors go to the SDK's shared mPaymentCallback.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.data.PaymentDetails.PaymentType
import android.webkit.WebView
import by.sydetro.android.troika.app.payment.CreatePaymentCallback
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.http.models.SBPRecurrentCreateResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint

class SbpRecurrentCreateCallback(
    private val webView: WebView,
    val paymentCallback: CreatePaymentCallback,
    val sdk: TroikaSDK
) : SalePoint.SalePointCallback<SBPRecurrentCreateResponse> {

    override fun onResult(result: SBPRecurrentCreateResponse) {
        val link = result.link
        // For example, with bankSchema "abc" a link made of "https" plus a rest becomes "abc" plus
        // that rest. With an empty bankSchema the link is unchanged.
        val scheme = sdk.transaction().paymentDetails.fpsItem.bankSchema

        // The bank app's scheme replaces the leading "https" unless none is set
        val deepLink = if (link.startsWith("https")) scheme.ifEmpty { "https" } + link.removePrefix("https") else link

        TroikaSDK.openDeepLinkForPackage(
            sdk,
            sdk.transaction().paymentDetails.activity!!,
            deepLink,
            sdk.transaction().paymentDetails.fpsItem.bankPackage
        )

        sdk.subscribeRecurrentState(result.requestKey, webView, paymentCallback)
    }

    override fun onError(e: Exception) {
        if (e is NetworkException && e.typeError == NetworkException.TypeError.top_up_service_not_responding) {
            sdk.topUpWithPayment(webView, paymentCallback)
        } else {
            if (sdk.transaction().paymentDetails.paymentType != PaymentType.recovery)
                sdk.clearPaymentEmail()
            sdk.handleException(e, sdk.mPaymentCallback, true)
        }
    }
}
