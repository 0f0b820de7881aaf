package by.sydetro.android.troika.app.fragments;

import android.view.View;

import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.FeedbackType;

/**
 * Serves two buttons: actionId 1 opens new feedback typed FPS; 0 and every other value open it
 * typed Write.
 */
public final class PaymentStatusFeedbackClickListener implements View.OnClickListener {
    public final int actionId;
    public final PaymentStatusFragment fragment;

    public PaymentStatusFeedbackClickListener(PaymentStatusFragment paymentStatusFragment, int i) {
        this.actionId = i;
        this.fragment = paymentStatusFragment;
    }

    @Override
    public final void onClick(View view) {
        int i = this.actionId;
        PaymentStatusFragment paymentStatusFragment = this.fragment;
        switch (i) {
            case 0:
                // Progress is hidden before the checks, so it is cleared even when navigation is
                // skipped.
                paymentStatusFragment.hideProgress();
                // Navigates only while the fragment is attached and its activity is not destroyed;
                // otherwise the click only hides progress.
                if (paymentStatusFragment.isAdded() && !paymentStatusFragment.requireActivity().isDestroyed()) {
                    FeedbackType feedbackType = FeedbackType.write;
                    PaymentStatusFragmentDirections.ActionStatusToFeedbackNew actionStatusToFeedbackNew = new PaymentStatusFragmentDirections.ActionStatusToFeedbackNew(feedbackType);
                    paymentStatusFragment.navigateTo(actionStatusToFeedbackNew);
                    return;
                }
                return;
            case 1:
                paymentStatusFragment.hideProgress();
                if (paymentStatusFragment.isAdded() && !paymentStatusFragment.requireActivity().isDestroyed()) {
                    FeedbackType feedbackType2 = FeedbackType.fps;
                    PaymentStatusFragmentDirections.ActionStatusToFeedbackNew actionStatusToFeedbackNew2 = new PaymentStatusFragmentDirections.ActionStatusToFeedbackNew(feedbackType2);
                    paymentStatusFragment.navigateTo(actionStatusToFeedbackNew2);
                    return;
                }
                return;
            // Unknown ids fall back to the Write type, the same as case 0.
            default:
                paymentStatusFragment.hideProgress();
                if (paymentStatusFragment.isAdded() && !paymentStatusFragment.requireActivity().isDestroyed()) {
                    FeedbackType feedbackType3 = FeedbackType.write;
                    PaymentStatusFragmentDirections.ActionStatusToFeedbackNew actionStatusToFeedbackNew3 = new PaymentStatusFragmentDirections.ActionStatusToFeedbackNew(feedbackType3);
                    paymentStatusFragment.navigateTo(actionStatusToFeedbackNew3);
                    return;
                }
                return;
        }
    }
}
