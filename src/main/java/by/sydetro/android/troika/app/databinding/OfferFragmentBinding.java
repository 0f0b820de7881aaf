package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.sydetro.android.troika.app.R;

/**
 * The legal offer screen: the offer page, its progress bar and the accept check box.
 */
public final class OfferFragmentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final WebView webView;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final CheckBox acceptCheckBox;

  public OfferFragmentBinding(@NonNull LinearLayout rootView, @NonNull WebView webView,
      @NonNull ProgressBar progress, @NonNull CheckBox acceptCheckBox) {
    this.rootView = rootView;
    this.webView = webView;
    this.progress = progress;
    this.acceptCheckBox = acceptCheckBox;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static OfferFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static OfferFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.offer_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static OfferFragmentBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.webView;
      WebView webView = (WebView) ViewBindings.findChildViewById(rootView, id);
      if (webView == null) {
        break missingId;
      }

      id = R.id.progress;
      ProgressBar progress = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.acceptCheckBox;
      CheckBox acceptCheckBox = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (acceptCheckBox == null) {
        break missingId;
      }

      return new OfferFragmentBinding((LinearLayout) rootView, webView, progress, acceptCheckBox);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
