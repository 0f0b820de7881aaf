/*
 * Kind 0 reposts a kind-1 copy of this task to the main activity's UI thread; kind 1 hides the
 * list there if the fragment is still added.
 */
package unnamed;

import by.sydetro.android.troika.app.feedback.main.FeedbackMainFragment;

public final class FeedbackMainTask
implements Runnable {
    public final int kind;
    public final FeedbackMainFragment fragment;

    public FeedbackMainTask(FeedbackMainFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                this.fragment.getMainActivity().runOnUiThread(new FeedbackMainTask(this.fragment, 1));
                return;
            }
            default: 
        }
        // The fragment may be detached between posting and running, so isAdded guards
        // setListVisible.
        if (this.fragment.isAdded()) {
            this.fragment.setListVisible(false);
        }
    }
}
