/*
 * Shows the scanned address in a WebView loaded through Utility.loadColoredPage. The page stays
 * hidden until loading finishes, and leaving the scanned address sends the user back to the
 * previous screen.
 */
package by.sydetro.android.troika.app.qr

import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.navigation.fragment.navArgs
import by.sydetro.android.troika.app.databinding.QrShowFragmentBinding
import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.logger.LoggerFragment
import by.sydetro.android.troika.troikasdk.utils.Utility

@Suppress("unused")
class QRShowFragment : LoggerFragment() {
    private var binding: QrShowFragmentBinding? = null
    private val args: QRShowFragmentArgs by navArgs()

    @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = QrShowFragmentBinding.inflate(layoutInflater)

        // These settings turn on JavaScript and DOM storage, and make the page fit the screen
        // width.
        binding!!.webView.settings.apply {
            javaScriptEnabled = true
            loadWithOverviewMode = true
            useWideViewPort = true
            domStorageEnabled = true
        }

        Utility.loadColoredPage(troikaSDK, binding!!.webView, args.host, object : WebViewClient() {

            // The started URL must equal the scanned text as a string. If it does, the view is
            // hidden until loading finishes. Any other URL, such as a redirect or a followed link,
            // triggers navigateBack.
            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                if (url == args.host) view.setVisible(false) else mainActivity.navigateBack()
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // The view becomes visible only here, so a partly loaded page is never shown.
                view.setVisible(true)
            }

        }, "")

        return binding!!.root
    }

    override fun onDestroy() {
        super.onDestroy()
        // The binding is cleared when the fragment is destroyed.
        binding = null
    }

}
