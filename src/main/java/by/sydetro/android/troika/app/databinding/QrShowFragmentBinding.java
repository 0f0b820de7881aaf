package by.sydetro.android.troika.app.databinding;

import android.view.View;
import android.webkit.WebView;
import android.widget.ScrollView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Only the ScrollView root is exposed, and getRoot returns it.
 */
public final class QrShowFragmentBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  // The web view is accepted but not kept
  public QrShowFragmentBinding(@NonNull ScrollView rootView, @NonNull WebView webView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }
}
