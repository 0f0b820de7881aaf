/*
 * Binds an already inflated purchase history row: a LinearLayout root holding one included ticket
 * item, whose own binding is built by DialogTicketItemBinding.bind. There is no inflate method, so
 * the caller inflates the layout and passes its root to bind.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;
import by.sydetro.android.troika.app.R;
import androidx.viewbinding.ViewBinding;

public final class HistoryPurchaseFragmentItemBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final DialogTicketItemBinding dialogTicketItem;

  public HistoryPurchaseFragmentItemBinding(@NonNull LinearLayout rootView,
      @NonNull DialogTicketItemBinding dialogTicketItem) {
    this.rootView = rootView;
    this.dialogTicketItem = dialogTicketItem;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static HistoryPurchaseFragmentItemBinding bind(@NonNull View rootView) {
    // A missing ticket item is reported by its resource name in a NullPointerException instead of
    // yielding a binding with a null child.
    View dialogTicketItem = ViewBindings.findChildViewById(rootView, R.id.dialogTicketItem);
    if (dialogTicketItem == null) {
      String missingId = rootView.getResources().getResourceName(R.id.dialogTicketItem);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    return new HistoryPurchaseFragmentItemBinding((LinearLayout) rootView,
        DialogTicketItemBinding.bind(dialogTicketItem));
  }
}
