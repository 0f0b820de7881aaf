/*
 * Binds a settings screen whose CoordinatorLayout root holds a FrameLayout container and a
 * toolbar. inflate builds the tree from a fixed layout id and attaches it by hand when asked. bind
 * looks up both children, throws naming the first absent id, and otherwise casts the root and
 * constructs the binding.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.R;

public final class SettingsActivityBinding implements ViewBinding {
  public final CoordinatorLayout rootView;

  /**
   * Found through R.id.container, which bind takes from com.google.android.material.R rather than
   * from a literal.
   */
  public final FrameLayout container;

  public final Toolbar settingsToolbar;

  public SettingsActivityBinding(CoordinatorLayout rootView,
      FrameLayout container, Toolbar settingsToolbar) {
    this.rootView = rootView;
    this.container = container;
    this.settingsToolbar = settingsToolbar;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  /**
   * Forwards with a null parent and false, so the root is never attached.
   */
  public static SettingsActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SettingsActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so the returned view is the new root for bind; parent must be non-null
    // if attachToParent is true.
    View root = inflater.inflate(2131493066, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SettingsActivityBinding bind(View rootView) {
    int id;
    missingId: {
      // The id value comes from the material library's R class, so it follows that library's
      // resources; a container without that id fails the lookup.
      id = R.id.container;
      FrameLayout container = ViewBindings.findChildViewById(rootView, id);
      if (container == null) {
        break missingId;
      }

      // Same toolbar id as the other activity bindings here.
      id = 2131297165;
      Toolbar settingsToolbar = ViewBindings.findChildViewById(rootView, id);
      if (settingsToolbar == null) {
        break missingId;
      }

      // The cast to CoordinatorLayout runs only after both children are found; another root type
      // throws ClassCastException.
      return new SettingsActivityBinding((CoordinatorLayout) rootView, container, settingsToolbar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
