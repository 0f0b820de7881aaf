/*
 * Dialog button handler that works the same for whichever button was clicked. It closes the
 * dialog, then loads the stored data string into the stored WebView through the SDK's Utility
 * helper, using the given MIME type, encoding and WebViewClient.
 */
package unnamed;

import android.content.DialogInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import by.sydetro.android.troika.troikasdk.TroikaSDK;
import by.sydetro.android.troika.troikasdk.utils.Utility;

public final class LoadDataClickListener implements DialogInterface.OnClickListener {
    public final TroikaSDK sdk;
    public final WebView webView;
    public final String mimeType;
    public final String data;
    public final WebViewClient webViewClient;
    public final String encoding;

    public LoadDataClickListener(TroikaSDK sdk, WebView webView, String mimeType, String data, WebViewClient webViewClient, String encoding) {
        this.sdk = sdk;
        this.webView = webView;
        this.mimeType = mimeType;
        this.data = data;
        this.webViewClient = webViewClient;
        this.encoding = encoding;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Dismissing first means the dialog is already closed even if loadData throws.
        dialogInterface.dismiss();
        Utility.Companion.loadData(this.sdk, webView, mimeType, data, webViewClient, encoding);
    }
}
