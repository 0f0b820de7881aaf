/*
 * Runnable that performs one SearchView step, chosen by mode, so the step can be posted to run
 * later. Modes 0, 1 and 2 call the static helpers h, g and k, and mode 3 calls show(). Any other
 * value calls requestFocusAndShowKeyboardIfNeeded().
 */
package unnamed;

import com.google.android.material.search.SearchView;

public final class SearchViewTask implements Runnable {
    public final int mode;
    public final SearchView view;

    private void runTask() {
        int instance = this.mode;
        SearchView searchView = this.view;
        switch (instance) {
            default: {
                searchView.requestFocusAndShowKeyboardIfNeeded();
                return;
            }
            case 3: {
                searchView.show();
                return;
            }
            case 2: {
                SearchView.k(searchView);

                return;
            }
            case 1: {
                SearchView.g(searchView);
                return;
            }
            case 0: {
                SearchView.h(searchView);
            }
        }
    }

    /**
     * The SearchView and mode are fixed at construction, so posting the same instance again
     * repeats the same step.
     */
    public SearchViewTask(SearchView searchView, int being_tested_alone) {
        this.mode = being_tested_alone;
        this.view = searchView;
    }

    public final void run() {
        runTask();
    }
}
