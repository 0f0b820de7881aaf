package unnamed;

import android.view.KeyEvent;
import android.widget.TextView;

import by.sydetro.android.troika.app.fragments.PaymentCardFragment;
import by.sydetro.android.troika.app.logger.LoggerFragment;
import by.sydetro.android.troika.app.paymenttype.PaymentTypeFragment;

public final class CvvEditorActionListener implements TextView.OnEditorActionListener {
    public final int kind;

    public final LoggerFragment fragment;

    public CvvEditorActionListener(LoggerFragment loggerFragment, int i) {
        this.kind = i;
        this.fragment = loggerFragment;
    }

    @Override
    public final boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
        // kind 0 expects a PaymentCardFragment and any other value a PaymentTypeFragment; a
        // mismatch throws ClassCastException.
        switch (this.kind) {
            case 0:
                PaymentCardFragment paymentCardFragment = (PaymentCardFragment) this.fragment;
                // Action ids 5 and 6 are IME_ACTION_NEXT and IME_ACTION_DONE; only these hide the
                // keyboard and consume the event.
                if (i != 5 && i != 6) {
                    return false;
                }
                paymentCardFragment.hideKeyboard();
                return true;
            default:
                PaymentTypeFragment paymentTypeFragment = (PaymentTypeFragment) this.fragment;
                // On DONE the email is pushed, but false still lets default handling run.
                if (i == 6) {
                    paymentTypeFragment.updateEMail(paymentTypeFragment.getCurrentEmail());
                }
                return false;
        }
    }
}
