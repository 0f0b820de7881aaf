/*
 * Inflates the history item layout and binds its ConstraintLayout root together with an image, a
 * title, a subtitle and a RecyclerView list. inflate looks the four children up in a fixed order
 * inside a labeled block and returns the binding once all are found. The first missing one breaks
 * out of the block, and its id, still held in id, becomes a resource name for the
 * NullPointerException message.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.sydetro.android.troika.app.R;

public final class HistoryItemFragmentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final RecyclerView itemsList;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final TextView subtitleView;

  public HistoryItemFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView imageView, @NonNull TextView titleView, @NonNull TextView subtitleView,
      @NonNull RecyclerView itemsList) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.itemsList = itemsList;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryItemFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // The parent only provides layout parameters; the row is never attached here, so attaching is
    // left to the caller.
    View rootView = inflater.inflate(R.layout.history_item_fragment, parent, false);
    // Set before each lookup so that after a break it names the view that was missing; for
    // example, a layout with no titleView passes the image check and exits at the second check
    // with id equal to R.id.titleView.
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView imageView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.titleView;
      TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = R.id.subtitleView;
      TextView subtitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleView == null) {
        break missingId;
      }

      id = R.id.itemsList;
      RecyclerView itemsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
      if (itemsList == null) {
        break missingId;
      }

      // The root cast requires the layout's top element to be a ConstraintLayout; any other type
      // throws ClassCastException.
      return new HistoryItemFragmentBinding((ConstraintLayout) rootView, imageView, titleView, subtitleView, itemsList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
