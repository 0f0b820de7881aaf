/*
 * Click listener for a SearchView that forwards each click to one of three static SearchView
 * helpers chosen by mode: d for 0, a for 1, e for any other value. Each helper receives the
 * SearchView and the clicked view.
 */
package unnamed;

import android.view.View;

import com.google.android.material.search.SearchView;

public final class SearchViewClickListener implements View.OnClickListener {
    public final int mode;
    public final SearchView view;

    private void handleClick(View view) {
        int fullTextIndex = this.mode;
        SearchView searchView = this.view;
        // Mode 2 and any out-of-range value both end in the default branch.
        switch (fullTextIndex) {
            default: {
                SearchView.e(searchView, view);
                return;
            }
            case 1: {
                SearchView.a(searchView, view);
                return;
            }
            case 0: {
                SearchView.d(searchView, view);
            }
        }
    }

    public SearchViewClickListener(SearchView searchView, int fullNonSearchText) {
        this.mode = fullNonSearchText;
        this.view = searchView;
    }

    public final void onClick(View view) {
        handleClick(view);
    }
}
