package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import by.sydetro.android.troika.app.R;

/**
 * The root and secondWebView are separate WebView references, and nothing here checks that they
 * differ; bind gives both the layout's one web view.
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

  @NonNull
  public static CustomFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.custom_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The layout is the web view alone, so both fields hold the root.
   */
  @NonNull
  public static CustomFragmentBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    WebView webView = (WebView) rootView;
    return new CustomFragmentBinding((WebView) rootView, webView);
  }
}
