package by.sydetro.android.troika.app.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Same shape as the FAQ binding: the primary web view is the root, and the secondary is reachable
 * only through its field.
 */
public final class HelpFragmentBinding implements ViewBinding {
  @NonNull
  public final WebView primaryWebView;

  @NonNull
  public final WebView secondaryWebView;

  public HelpFragmentBinding(@NonNull WebView primaryWebView, @NonNull WebView secondaryWebView) {
    this.primaryWebView = primaryWebView;
    this.secondaryWebView = secondaryWebView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return primaryWebView;
  }
}
