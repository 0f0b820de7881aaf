/*
 * Binds a screen whose LinearLayout root holds a ScrollView, a toolbar and a WebView. inflate
 * builds the tree from a fixed layout id, attaching it by hand when asked. bind finds the three
 * children, throws naming the first absent id, and otherwise casts the root and constructs the
 * binding.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QrShowActivityBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final ScrollView grqScrollView;

  public final Toolbar grqToolbar;

  /**
   * Found by id in bind; nothing here loads content into it.
   */
  public final WebView grqWebView;

  public QrShowActivityBinding(LinearLayout rootView, ScrollView grqScrollView,
      Toolbar grqToolbar, WebView grqWebView) {
    this.rootView = rootView;
    this.grqScrollView = grqScrollView;
    this.grqToolbar = grqToolbar;
    this.grqWebView = grqWebView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Forwards with a null parent and false, so the root is never attached and gets no parent layout
   * params.
   */
  public static QrShowActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static QrShowActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the new root that bind expects; addView then
    // attaches it when requested.
    View root = inflater.inflate(2131493059, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a LinearLayout root with all three ids; the first absent one is reported through
   * NullPointerException.
   */
  public static QrShowActivityBinding bind(View rootView) {
    int id;
    missingId: {
      id = 2131296577;
      ScrollView grqScrollView = ViewBindings.findChildViewById(rootView, id);
      if (grqScrollView == null) {
        break missingId;
      }

      // Same toolbar id as the other activity bindings, stored here under the field name
      // grqToolbar.
      id = 2131297165;
      Toolbar grqToolbar = ViewBindings.findChildViewById(rootView, id);
      if (grqToolbar == null) {
        break missingId;
      }

      id = 2131297240;
      WebView grqWebView = ViewBindings.findChildViewById(rootView, id);
      if (grqWebView == null) {
        break missingId;
      }

      // The cast is reached only after every lookup succeeds.
      return new QrShowActivityBinding((LinearLayout) rootView, grqScrollView, grqToolbar, grqWebView);
    }
    // For example, if the WebView is absent, id is 2131297240 and its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
