package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.sydetro.android.troika.app.R;

/**
 * Holds the views of R.layout.dialog_top: the overlay panel shown above the bank app during a
 * payment (generic/service/SystemOverlayWindow).
 */
public final class DialogTopBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final View backdrop;

  @NonNull
  public final TextView title;

  @NonNull
  public final TextView message;

  @NonNull
  public final Button actionButton;

  public DialogTopBinding(@NonNull FrameLayout rootView, @NonNull View backdrop,
      @NonNull TextView title, @NonNull TextView message, @NonNull Button actionButton) {
    this.rootView = rootView;
    this.backdrop = backdrop;
    this.title = title;
    this.message = message;
    this.actionButton = actionButton;
  }

  @Override
  @NonNull
  public final FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent; the window manager gives the root its layout params.
   */
  @NonNull
  public static DialogTopBinding inflate(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.dialog_top, null, false);
    int id;
    missingId: {
      id = R.id.backdrop;
      View backdrop = ViewBindings.findChildViewById(root, id);
      if (backdrop == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = (TextView) ViewBindings.findChildViewById(root, id);
      if (title == null) {
        break missingId;
      }

      id = R.id.message;
      TextView message = (TextView) ViewBindings.findChildViewById(root, id);
      if (message == null) {
        break missingId;
      }

      id = R.id.action_button;
      Button actionButton = (Button) ViewBindings.findChildViewById(root, id);
      if (actionButton == null) {
        break missingId;
      }

      return new DialogTopBinding((FrameLayout) root, backdrop, title, message, actionButton);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
