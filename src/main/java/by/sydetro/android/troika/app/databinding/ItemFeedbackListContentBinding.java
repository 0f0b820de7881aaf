/*
 * Inflates a feedback list row and binds its LinearLayout root, a title text, a date text and an
 * image. inflate checks four ids in order, one of which only has to exist and is not stored. The
 * first missing id ends the labeled block and is reported by name in a NullPointerException, so a
 * binding is returned only when every checked view was found.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.sydetro.android.troika.app.R;

public final class ItemFeedbackListContentBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView titleText;

  public ItemFeedbackListContentBinding(@NonNull LinearLayout rootView,
      @NonNull TextView titleText, @NonNull TextView dateText, @NonNull ImageView imageView) {
    this.rootView = rootView;
    this.dateText = dateText;
    this.imageView = imageView;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFeedbackListContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.item_feedback_list_content, parent, false);
    int id;
    missingId: {
      id = R.id.item_feedback_list_content_title_text;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.card_web_view;
      // The dateText field is filled from the view with id card_web_view, which must be a TextView
      // or the cast throws ClassCastException.
      TextView dateText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      // Required child view that the binding does not keep
      id = R.id.id_parent;
      if (ViewBindings.findChildViewById(rootView, id) == null) {
        break missingId;
      }

      id = R.id.item_feedback_list_content_image_view;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // Arguments follow the constructor's order of root, title, date, image, not the order in
      // which the fields are declared.
      return new ItemFeedbackListContentBinding((LinearLayout) rootView, titleText, dateText, imageView);
    }
    // Reached only through a break, with id still set to the last id that was checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
