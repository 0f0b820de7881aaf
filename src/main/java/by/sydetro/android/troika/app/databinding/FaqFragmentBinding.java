package by.sydetro.android.troika.app.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Holds two web views. The primary one is also the root, so getRoot never returns the secondary.
 */
public final class FaqFragmentBinding implements ViewBinding {
  @NonNull
  public final WebView primaryWebView;

  @NonNull
  public final WebView secondaryWebView;

  /**
   * Arguments are kept in the order given. Swapping them makes the other web view the root.
   */
  public FaqFragmentBinding(@NonNull WebView primaryWebView, @NonNull WebView secondaryWebView) {
    this.primaryWebView = primaryWebView;
    this.secondaryWebView = secondaryWebView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return primaryWebView;
  }
}
