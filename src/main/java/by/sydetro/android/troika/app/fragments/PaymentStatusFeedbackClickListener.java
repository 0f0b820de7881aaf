/*
 * Click handler for the payment status screen that first hides the progress indicator and then,
 * only while the fragment is attached and its activity is alive, navigates to the new-feedback
 * screen. actionId picks the feedback type: 1 gives fps, while 0 and any other value give write.
 */
package by.sydetro.android.troika.app.fragments;

import android.view.View;

import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.FeedbackType;

public final class PaymentStatusFeedbackClickListener implements View.OnClickListener {
    public final int actionId;
    public final PaymentStatusFragment fragment;

    public PaymentStatusFeedbackClickListener(PaymentStatusFragment fragment, int actionId) {
        this.actionId = actionId;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        switch (actionId) {
            case 0:
                fragment.hideProgress();
                // isAdded is checked first so that requireActivity, which throws when the fragment
                // has no activity, is reached only while attached.
                if (fragment.isAdded() && !fragment.requireActivity().isDestroyed()) {
                    fragment.navigateTo(new PaymentStatusFragmentDirections.ActionStatusToFeedbackNew(FeedbackType.write));
                    return;
                }
                // A detached fragment or destroyed activity ends the click silently, with progress
                // already hidden.
                return;
            case 1:
                fragment.hideProgress();
                if (fragment.isAdded() && !fragment.requireActivity().isDestroyed()) {
                    fragment.navigateTo(new PaymentStatusFragmentDirections.ActionStatusToFeedbackNew(FeedbackType.fps));
                    return;
                }
                return;
            default:
                fragment.hideProgress();
                if (fragment.isAdded() && !fragment.requireActivity().isDestroyed()) {
                    fragment.navigateTo(new PaymentStatusFragmentDirections.ActionStatusToFeedbackNew(FeedbackType.write));
                    return;
                }
                return;
        }
    }
}
