/*
 * Inflates a history list row whose FrameLayout root contains an included history item, and builds
 * that item's binding with ItemHistoryBinding.bind. The result exposes the root and the nested
 * binding, so callers reach the item's text and icon views through historyItem.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.sydetro.android.troika.app.R;

public final class ItemHistoryListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ItemHistoryBinding historyItem;

  public ItemHistoryListBinding(@NonNull FrameLayout rootView,
      @NonNull ItemHistoryBinding historyItem) {
    this.rootView = rootView;
    this.historyItem = historyItem;
  }

  @Override
  @NonNull
  public final View getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHistoryListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    View rootView = inflater.inflate(R.layout.item_history_list, parent, false);
    // If the included item is absent, the exception names R.id.item_history before any nested
    // binding is tried.
    View historyItem = ViewBindings.findChildViewById(rootView, R.id.item_history);
    if (historyItem == null) {
      throw new NullPointerException("Missing required view with ID: ".concat(
          rootView.getResources().getResourceName(R.id.item_history)));
    }
    // The nested bind can throw its own NullPointerException for a child missing inside the item.
    ItemHistoryBinding _historyItem = ItemHistoryBinding.bind(historyItem);

    return new ItemHistoryListBinding((FrameLayout) rootView, _historyItem);
  }
}
