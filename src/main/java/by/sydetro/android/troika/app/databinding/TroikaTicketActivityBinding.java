/*
 * Binds a screen whose LinearLayout root holds a FrameLayout container and a toolbar, in the same
 * shape as the purse binding. inflate inflates a fixed layout id and attaches by hand when asked.
 * bind finds the container and toolbar, throws naming the first absent id, and otherwise casts the
 * root and builds the binding.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.R;

public final class TroikaTicketActivityBinding implements ViewBinding {
  public final LinearLayout rootView;

  /**
   * Looked up through R.id.container from com.google.android.material.R rather than through a
   * numeric literal.
   */
  public final FrameLayout container;

  public final Toolbar toolbar;

  public TroikaTicketActivityBinding(LinearLayout rootView,
      FrameLayout container, Toolbar toolbar) {
    this.rootView = rootView;
    this.container = container;
    this.toolbar = toolbar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Forwards with a null parent and false, so the root is never attached.
   */
  public static TroikaTicketActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static TroikaTicketActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so bind receives the new root rather than the parent; parent must be
    // non-null when attachToParent is true.
    View root = inflater.inflate(2131493083, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Requires a LinearLayout root holding both ids; reports the first absent one by its resource
   * name.
   */
  public static TroikaTicketActivityBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Same toolbar id as in the other activity bindings here.
      id = 2131297165;
      Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast runs only after both children are found; any other root type throws
      // ClassCastException here.
      return new TroikaTicketActivityBinding((LinearLayout) rootView, container, toolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
