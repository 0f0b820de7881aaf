/*
 * Holds typed references to the about screen's views: a scroll-view root, a title text, a version
 * text and a web view for content. Both inflate overloads expand R.layout.about_fragment and pass
 * the root to bind. bind looks up each child by id in a fixed order and either builds the binding
 * or throws. Callers then read the public final fields, and getRoot returns the scroll view.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.sydetro.android.troika.app.R;

public final class AboutFragmentBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView versionText;

  @NonNull
  public final WebView contentWebView;

  public AboutFragmentBinding(@NonNull ScrollView rootView, @NonNull TextView titleText,
      @NonNull TextView versionText, @NonNull WebView contentWebView) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.versionText = versionText;
    this.contentWebView = contentWebView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Passes false, so this overload never adds the root to parent.
    return inflate(inflater, parent, false);
  }

  /**
   * The root is inflated detached, so parent only supplies layout params; attachToParent adds it.
   */
  @NonNull
  public static AboutFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.about_fragment, parent, false);
    // Passing true needs a non-null parent, because parent.addView is called directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AboutFragmentBinding bind(@NonNull View root) {
    int id;
    // The labeled block lets each failed lookup jump to the error path with id still set to the
    // view being sought. For example, with title_text found but version_text absent, the exception
    // names version_text.
    missingId: {
      id = R.id.title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(root, R.id.title_text);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.version_text;
      TextView versionText = (TextView) ViewBindings.findChildViewById(root, R.id.version_text);
      if (versionText == null) {
        break missingId;
      }

      id = R.id.contentWebView;
      WebView contentWebView = (WebView) ViewBindings.findChildViewById(root, R.id.contentWebView);
      if (contentWebView == null) {
        break missingId;
      }

      // The root cast comes last, so a root that is not a ScrollView fails with ClassCastException
      // only after all three ids are found.
      return new AboutFragmentBinding((ScrollView) root, titleText, versionText, contentWebView);
    }
    // getResourceName turns the int id into its package:type/name form for the message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
