/*
 * Reports a failure to open the payment form by logging it and passing it through handleException
 * to the payment callback.
 */
package by.sydetro.android.troika.troikasdk

import android.webkit.WebView

import by.sydetro.android.troika.troikasdk.salepoint.SalePoint

import timber.log.Timber

class OpenPaymentFormCallback(
    val sdk: TroikaSDK,
    val webView: WebView
) : SalePoint.CancelCallback<String> {
    override fun onError(e: Exception) {
        Timber.e(e)
        sdk.handleException(e, sdk.mPaymentCallback, true)
    }
}
