/*
 * Inflates R.layout.app_button and binds its one required child, the button text, under a
 * RelativeLayout root. Either inflate overload hands the new root to bind, which finds the text by
 * id and builds the binding. The same RelativeLayout object serves as both rootView and
 * buttonLayout.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import by.sydetro.android.troika.app.R;

/**
 * The app's long button: its layout takes the tap, its text says what it does.
 */
public final class AppButtonBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /** The button itself, which takes the tap. */
  @NonNull
  public final RelativeLayout buttonLayout;

  @NonNull
  public final TextView buttonText;

  public AppButtonBinding(@NonNull RelativeLayout rootView, @NonNull TextView buttonText) {
    this.rootView = rootView;
    // buttonLayout is the root itself, not a child, so a listener set on it covers the whole
    // inflated view.
    this.buttonLayout = rootView;
    this.buttonText = buttonText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static AppButtonBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to derive layout params from.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.app_button, parent, false);
    // Passing true requires a non-null parent; the one-argument overload passes null and works
    // only because it also passes false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Throws a NullPointerException naming the first missing id.
   */
  @NonNull
  public static AppButtonBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.app_button_text;
      TextView buttonText = ViewBindings.findChildViewById(rootView, id);
      if (buttonText == null) {
        break missingId;
      }

      // rootView must be a RelativeLayout. Any other root type fails this cast with
      // ClassCastException, and only after the text lookup has succeeded.
      return new AppButtonBinding((RelativeLayout) rootView, buttonText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
