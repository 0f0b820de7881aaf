package by.sydetro.android.troika.app.feedback.main;

import android.view.View;

import by.sydetro.android.troika.troikasdk.FeedbackType;

/**
 * Moves FeedbackMainFragment to the new-feedback screen through the fragment's navigateTo helper.
 */
public final class NavigateToNewFeedbackClickListener implements View.OnClickListener {
    public final FeedbackMainFragment fragment;

    public NavigateToNewFeedbackClickListener(FeedbackMainFragment feedbackMainFragment) {
        this.fragment = feedbackMainFragment;
    }

    @Override
    public final void onClick(View view) {
        FeedbackType.Companion companion = FeedbackType.Companion;
        // The no-argument action is used, so unlike the payment-status route no feedback type is
        // passed.
        FeedbackMainFragmentDirections.ActionFeedbackToNew action = new FeedbackMainFragmentDirections.ActionFeedbackToNew();
        this.fragment.navigateTo(action);
    }
}
