/*
 * Handles link clicks and redirects in a WebView shown by the purse fragment. A URL matching
 * "nomatter.site" opens the history tab and closes the alert dialog. Every other URL is blocked
 * while the fragment is attached.
 */
package by.sydetro.android.troika.app.fragments

import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.navigation.ActionOnlyNavDirections
import by.sydetro.android.troika.app.R

class CheckOfferWebViewClient(private val fragment: TroikaPurseFragment) : WebViewClient() {

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        // Returning false lets the WebView load the page itself once the fragment is detached.
        if (fragment.isAdded.not())
            return false
        // This overload checks only the host, while the string overload below searches the whole
        // URL.
        if (request.url.host?.contains("nomatter.site", false) == true) {
            fragment.navigateTo(ActionOnlyNavDirections(R.id.open_history_tab))
            fragment.mainActivity.dismissAlertDialog()
        }
        return true
    }

    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        if (fragment.isAdded.not())
            return false
        if (url.contains("nomatter.site", false)) {
            fragment.navigateTo(ActionOnlyNavDirections(R.id.open_history_tab))
            fragment.mainActivity.dismissAlertDialog()
        }
        return true
    }

}
