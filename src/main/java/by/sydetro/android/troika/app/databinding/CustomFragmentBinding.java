package by.sydetro.android.troika.app.databinding;

import android.view.View;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * The root and secondWebView are separate WebView references, and nothing here checks that they
 * differ. There is no inflate or bind, so callers construct it from existing views.
 */
public final class CustomFragmentBinding implements ViewBinding {
  @NonNull
  public final WebView rootView;

  @NonNull
  public final WebView secondWebView;

  public CustomFragmentBinding(@NonNull WebView rootView, @NonNull WebView secondWebView) {
    this.rootView = rootView;
    this.secondWebView = secondWebView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
