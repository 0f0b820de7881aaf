/*
 * Binds a screen whose LinearLayout root holds five text views and a toolbar. inflate builds the
 * tree from a fixed layout id and optionally attaches it to a parent. bind then looks up the six
 * children in order. It throws, naming the first id it cannot find; otherwise it casts the root
 * and fills the final fields.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class QrStatActivityBinding implements ViewBinding {
  public final LinearLayout rootView;

  /**
   * textView through textView4 map, in bind, to the consecutive ids 2131296930 to 2131296934; the
   * field names only reflect that order.
   */
  public final TextView textView;

  public final TextView textView1;

  public final TextView textView2;

  public final TextView textView3;

  public final TextView textView4;

  /**
   * Bound to id 2131297165, the same id the other activity bindings use for their toolbars.
   */
  public final Toolbar toolbar3;

  public QrStatActivityBinding(LinearLayout rootView, TextView textView,
      TextView textView1, TextView textView2, TextView textView3,
      TextView textView4, Toolbar toolbar3) {
    this.rootView = rootView;
    this.textView = textView;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
    this.textView4 = textView4;
    this.toolbar3 = toolbar3;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses a null parent and false, so nothing is attached and the root gets no parent layout
   * params.
   */
  public static QrStatActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static QrStatActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Attach is false so that inflate returns the new root; a true flag then adds it to parent by
    // hand, and parent must be non-null in that case.
    View root = inflater.inflate(2131493060, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws NullPointerException for the first absent view, or ClassCastException if the root is
   * not a LinearLayout.
   */
  public static QrStatActivityBinding bind(View rootView) {
    int id;
    missingId: {
      id = 2131296930;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = 2131296931;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }

      id = 2131296932;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }

      id = 2131296933;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      id = 2131296934;
      TextView textView4 = ViewBindings.findChildViewById(rootView, id);
      if (textView4 == null) {
        break missingId;
      }

      id = 2131297165;
      Toolbar toolbar3 = ViewBindings.findChildViewById(rootView, id);
      if (toolbar3 == null) {
        break missingId;
      }

      // The six views are passed in field order; textView1 to textView4 share a type, so their
      // order is not checked by the compiler.
      return new QrStatActivityBinding((LinearLayout) rootView, textView, textView1, textView2,
          textView3, textView4, toolbar3);
    }
    // id is the value set just before the failing lookup, e.g. 2131296932 when textView2 is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
