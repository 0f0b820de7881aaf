/*
 * Click handler that, on each click, builds a fresh ActionFeedbackToNew direction and asks the
 * stored FeedbackMainFragment to navigate with it; the clicked view itself is ignored.
 */
package by.sydetro.android.troika.app.feedback.main;

import android.view.View;

public final class NavigateToNewFeedbackClickListener implements View.OnClickListener {
    public final FeedbackMainFragment fragment;

    public NavigateToNewFeedbackClickListener(FeedbackMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        FeedbackMainFragmentDirections.ActionFeedbackToNew action = new FeedbackMainFragmentDirections.ActionFeedbackToNew();
        this.fragment.navigateTo(action);
    }
}
