/*
 * Re-enables one input field of a FeedbackNewFragment when a dialog is cancelled: kind 0 turns the
 * time field back on, and any other kind turns on the date field.
 */
package unnamed;

import android.content.DialogInterface;

import by.sydetro.android.troika.app.feedback.send.FeedbackNewFragment;

public final class FeedbackCancelListener implements DialogInterface.OnCancelListener {
    public final FeedbackNewFragment fragment;
    public final int kind;

    public FeedbackCancelListener(FeedbackNewFragment fragment, int kind) {
        super();
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        switch (this.kind) {
            case 0: {
                FeedbackNewFragment fragment = this.fragment;
                // The binding is looked up on each cancel rather than stored in the listener.
                fragment.getNewBinding().etTime.setEnabled(true);
                break;
            }
            default:
                this.fragment.getNewBinding().etDate.setEnabled(true);
        }

    }
}
