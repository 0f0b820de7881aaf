/*
 * Runs one FeedbackDetailFragment action from a posted Runnable, chosen by mode. Modes 0 and 2
 * call E().h() directly and mode 1 calls updateData(). Mode 3 posts a mode-4 instance through
 * E().runOnUiThread, so the default branch runs on the UI thread.
 */
package unnamed;

import by.sydetro.android.troika.app.feedback.detail.FeedbackDetailFragment;

public final class FeedbackDetailTask implements Runnable {
    public final int mode;
    public final FeedbackDetailFragment fragment;

    private void runTask() {
        int using_lat = this.mode;
        FeedbackDetailFragment fragment = this.fragment;
        switch (using_lat) {
            case 0: {
                fragment.E().h();
                break;
            }
            case 1: {
                fragment.updateData();
                break;
            }
            case 2: {
                fragment.E().h();
                break;
            }
            case 3: {
                fragment.E().runOnUiThread(new FeedbackDetailTask(fragment, 4));
                break;
            }
            default: {
                // Only this branch checks isAdded(). Once the fragment is detached, the call
                // through E() is skipped, while modes 0 and 2 make it without a check.
                if (fragment.isAdded()) {
                    fragment.E().h();
                    break;
                }
                break;
            }
        }
    }

    public FeedbackDetailTask(FeedbackDetailFragment feedbackDetailFragment, int i) {
        this.mode = i;
        this.fragment = feedbackDetailFragment;
    }

    public final void run() {
        runTask();
    }
}
