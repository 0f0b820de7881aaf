/*
 * Wraps a RelativeLayout root holding a single WebView. bind looks up one id and either returns
 * the binding or throws, naming that id.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class PaymentdetailsFragmentWebBinding implements ViewBinding {
  public final RelativeLayout rootView;

  /**
   * Found by id in bind; no settings are applied to it here.
   */
  public final WebView webView;

  public PaymentdetailsFragmentWebBinding(RelativeLayout rootView,
      WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException when the WebView id is absent, or ClassCastException when the root
   * is not a RelativeLayout.
   */
  public static PaymentdetailsFragmentWebBinding bind(View rootView) {
    int id;
    missingId: {
      id = 2131296891;
      WebView webView = ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      // The cast happens only after the WebView is found.
      return new PaymentdetailsFragmentWebBinding((RelativeLayout) rootView, webView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
