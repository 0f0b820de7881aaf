/*
 * A Runnable bound to one View. Kind 0 passes it to BottomAppBar.p, kind 1 passes it to
 * DateSelector.T, and any other kind asks the InputMethodManager to show the soft keyboard for it.
 */
package unnamed;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.material.bottomappbar.BottomAppBar;
import com.google.android.material.datepicker.DateSelector;

public final class ViewRunnable implements Runnable {
    public final int kind;

    public final View view;

    /**
     * Unlike the listener and runnable constructors in other files, kind comes before the object
     * here.
     */
    public ViewRunnable(int i, View view) {
        this.kind = i;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BottomAppBar.p(this.view);
                return;
            case 1:
                DateSelector.T(this.view);
                return;
            default:
                View view = this.view;
                ((InputMethodManager) view.getContext().getSystemService("input_method")).showSoftInput(view, 0);
                return;
        }
    }
}
