/*
 * An editor-action listener whose kind decides which fragment it serves: the stored LoggerFragment
 * is cast to PaymentCardFragment for kind 0 and to PaymentTypeFragment for any other kind. The
 * return value follows the Android contract, where true consumes the action and false lets the
 * text view's default handling run.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import by.sydetro.android.troika.app.fragments.PaymentCardFragment;
import by.sydetro.android.troika.app.logger.LoggerFragment;
import by.sydetro.android.troika.app.paymenttype.PaymentTypeFragment;

public final class CvvEditorActionListener implements TextView.OnEditorActionListener {
    public final int kind;

    public final LoggerFragment fragment;

    public CvvEditorActionListener(LoggerFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (this.kind) {
            case 0:
                PaymentCardFragment paymentCardFragment = (PaymentCardFragment) this.fragment;
                // Only Next and Done hide the keyboard and consume the action; for any other
                // action id the listener returns false at once.
                if (actionId != EditorInfo.IME_ACTION_NEXT && actionId != EditorInfo.IME_ACTION_DONE) {
                    return false;
                }
                paymentCardFragment.hideKeyboard();
                return true;
            default:
                PaymentTypeFragment paymentTypeFragment = (PaymentTypeFragment) this.fragment;
                // Done passes the current e-mail to updateEMail, yet every action still returns
                // false, so the default Done handling also runs.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    paymentTypeFragment.updateEMail(paymentTypeFragment.getCurrentEmail());
                }
                return false;
        }
    }
}
