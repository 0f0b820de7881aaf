/*
 * Inflates R.layout.subitem_history_list and wraps it in a binding. The binding holds the root
 * FrameLayout and an ItemHistoryBinding built from the child with id item_history. If that child
 * is absent, it throws a NullPointerException that names the id.
 */
package by.sydetro.android.troika.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import by.sydetro.android.troika.app.R;

public final class SubitemHistoryListBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootFrameLayout;

    @NonNull
    public final ItemHistoryBinding itemHistory;

    public SubitemHistoryListBinding(@NonNull FrameLayout rootFrameLayout, @NonNull ItemHistoryBinding itemHistory) {
        this.rootFrameLayout = rootFrameLayout;
        this.itemHistory = itemHistory;
    }

    /**
     * parent only supplies layout params; the root is never added to it here. parent may be null.
     */
    @NonNull
    public static SubitemHistoryListBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent) {
        View rootView = inflater.inflate(R.layout.subitem_history_list, parent, false);
        View item_history = ViewBindings.findChildViewById(rootView, R.id.item_history);
        if (item_history == null) {
            String missingId = rootView.getResources().getResourceName(R.id.item_history);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The found child is handed to ItemHistoryBinding.bind, so any exception thrown there
        // comes out of this method.
        ItemHistoryBinding itemHistoryBinding = ItemHistoryBinding.bind(item_history);
        // The root is cast to FrameLayout, so a layout root of another type throws
        // ClassCastException.
        return new SubitemHistoryListBinding((FrameLayout) rootView, itemHistoryBinding);
    }

    @NonNull
    @Override
    public final View getRoot() {
        return this.rootFrameLayout;
    }
}
