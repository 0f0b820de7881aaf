/*
 * Intercepts page loads in the payment fragment's WebView: while the fragment is attached, no URL
 * is loaded, and one containing the given host returns to ticket selection.
 */
package by.sydetro.android.troika.app.payment

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

class CheckOfferWebViewClient(private val fragment: PaymentFragment) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        if (!fragment.isAdded) return false
        val url = request.url.toString()
        if (url.contains("nomatter.site")) {
            fragment.navigateTo(PaymentFragmentDirections.actionToTicketSelection())
            fragment.mainActivity.dismissAlertDialog()
        }
        // Returning true cancels every load in the view, not only the matched one.
        return true
    }

}
