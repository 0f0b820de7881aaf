/*
 * Turns a tap on any link whose host contains "nomatter.site" into navigation from the home screen
 * to the offer screen; returning false lets the WebView load every other link itself.
 */
package by.sydetro.android.troika.app.troika

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import by.sydetro.android.troika.troikasdk.utils.Utility

import timber.log.Timber

class OfferUrlWebViewClient(private val fragment: TroikaFragment) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // A URL without a host returns false at once, so the WebView handles it.
        val host = request.url.host ?: return false
        if (host.contains("nomatter.site")) {
            Timber.tag("offline_read_log")
            Timber.d("${Utility.getCurrentThreadName()}: navigate to: Home -> Offer")
            fragment.navigate(TroikaFragmentDirections.actionHomeToOffer())
            return true
        }
        return false
    }
}
