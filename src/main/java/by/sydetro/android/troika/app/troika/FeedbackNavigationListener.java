package by.sydetro.android.troika.app.troika;

import android.view.View;

import by.sydetro.android.troika.troikasdk.utils.Utility;

import timber.log.Timber;

/**
 * Click listener for feedback button
 */
public final class FeedbackNavigationListener implements View.OnClickListener {
    public final TroikaFragment fragment;

    public FeedbackNavigationListener(TroikaFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Hide keyboard, check that the fragment is attached and navigate to feedback destination
     *
     * @param v unused view
     */
    @Override
    public final void onClick(View v) {
        // The keyboard is hidden before the attachment check, so it is hidden even when navigation
        // is skipped.
        fragment.hideKeyboard();
        // Navigation is skipped if the fragment is detached or its activity is already destroyed.
        if (fragment.isAdded() && !fragment.getMainActivity().isDestroyed()) {
            Timber.tag("offline_read_log");
            Timber.d(Utility.Companion.getCurrentThreadName().concat(": navigate to: Home -> FeedbackNew(Read)"));
            fragment.navigate(new TroikaFragmentDirections.ActionHomeToFeedbackNew());
        }
    }
}
