package unnamed

import android.webkit.WebView
import by.sydetro.android.troika.troikasdk.TroikaSDK

/**
 * One Runnable for the SDK's web-view jobs; kind picks the job. Kind 3 shows the bank page (html)
 * through TroikaSDK.setupWebView, hidden or not.
 */
class SdkTaskRunnable(
    val sdk: TroikaSDK,
    val webView: WebView,
    val html: String,
    val isHidden: Boolean,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            3 -> sdk.setupWebView(webView, html, isHidden)
        }
    }
}
