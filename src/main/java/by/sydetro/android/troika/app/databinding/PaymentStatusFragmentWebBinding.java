/*
 * Holds a RelativeLayout root and a WebView supplied by the caller, with no inflate or bind
 * method, so the caller finds both views and passes them to the constructor; getRoot returns the
 * root.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class PaymentStatusFragmentWebBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final WebView webView;

  public PaymentStatusFragmentWebBinding(@NonNull RelativeLayout rootView,
      @NonNull WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
