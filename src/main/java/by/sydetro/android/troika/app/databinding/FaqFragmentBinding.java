/*
 * Builds a ViewBinding for the FAQ layout, whose inflated root is itself a WebView. Both inflate
 * overloads inflate that layout and pass the root to bind, which casts it, so a root of any other
 * type fails there with ClassCastException.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import by.sydetro.android.troika.app.R;

public final class FaqFragmentBinding implements ViewBinding {
  @NonNull
  public final WebView primaryWebView;

  @NonNull
  public final WebView secondaryWebView;

  public FaqFragmentBinding(@NonNull WebView primaryWebView, @NonNull WebView secondaryWebView) {
    this.primaryWebView = primaryWebView;
    this.secondaryWebView = secondaryWebView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return primaryWebView;
  }

  @NonNull
  public static FaqFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, layout attributes on the layout's root are not turned into layout
    // parameters.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FaqFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters; attaching is done by addView below, so bind gets
    // the inflated root rather than the parent.
    View root = inflater.inflate(R.layout.faq_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The layout is the web view alone, so both fields hold the root.
   */
  @NonNull
  public static FaqFragmentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    WebView webView = (WebView) rootView;
    return new FaqFragmentBinding((WebView) rootView, webView);
  }
}
