/*
 * Lets one object serve as two insets listeners: the Material ViewUtils one, which also receives
 * the view's relative padding, and the AndroidX one. Each call goes to a static SearchView helper
 * together with the captured SearchView.
 */
package unnamed;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.google.android.material.internal.ViewUtils;
import com.google.android.material.search.SearchView;

// Forwards both window-insets callbacks to the captured SearchView.
public final class SearchInsetsListener implements ViewUtils.OnApplyWindowInsetsListener, OnApplyWindowInsetsListener {
    public final SearchView searchView;

    public SearchInsetsListener(SearchView searchView) {
        this.searchView = searchView;
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets, ViewUtils.RelativePadding relativePadding) {
        // The insets returned are whatever SearchView.b produces, handed back to the caller as
        // they are.
        return SearchView.b(searchView, view, insets, relativePadding);
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        return SearchView.c(searchView, view, insets);
    }
}
