/*
 * Binds an already inflated history entry: a ConstraintLayout root with an icon and five text
 * views for amount, balance, date, status and title. bind looks up seven ids in a fixed order,
 * including one layout that must exist but is not stored, and stops at the first id not found,
 * naming it in a NullPointerException. ItemHistoryListBinding uses this bind on its included item.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.sydetro.android.troika.app.R;

public final class ItemHistoryBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView amountText;

  @NonNull
  public final TextView balanceText;

  @NonNull
  public final TextView dateText;

  @NonNull
  public final ImageView iconView;

  @NonNull
  public final TextView statusText;

  @NonNull
  public final TextView titleText;

  public ItemHistoryBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView iconView,
      @NonNull TextView amountText, @NonNull TextView balanceText, @NonNull TextView dateText,
      @NonNull TextView statusText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.amountText = amountText;
    this.balanceText = balanceText;
    this.dateText = dateText;
    this.iconView = iconView;
    this.statusText = statusText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryBinding bind(@NonNull View rootView) {
    // Set before each lookup so the failing id survives the break; for instance, if amountText is
    // missing, iconView and consumeChildLayout pass and id ends as R.id.amountText.
    int id;
    missingId: {
      id = R.id.iconView;
      ImageView iconView = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      // Required child layout that the binding does not keep
      id = R.id.consumeChildLayout;
      // The cast to LinearLayout still runs, so a view of another type under this id throws
      // ClassCastException even though the value is dropped.
      LinearLayout consumeChildLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
      if (consumeChildLayout == null) {
        break missingId;
      }

      id = R.id.amountText;
      TextView amountText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (amountText == null) {
        break missingId;
      }

      id = R.id.balanceText;
      TextView balanceText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (balanceText == null) {
        break missingId;
      }

      id = R.id.dateText;
      TextView dateText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (dateText == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Arguments follow the constructor's order, icon first, which differs from the order in
      // which the fields are declared.
      return new ItemHistoryBinding((ConstraintLayout) rootView, iconView, amountText, balanceText, dateText, statusText, titleText);
    }
    // getResourceName turns the missing id into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
