/*
 * Click handler for payment-status dialog buttons, configured with a response text rc and a mode.
 * Mode 0 hides the dialog, then picks the next payment step by matching rc against remote config
 * texts and by reading the purse-balance, payment-started and transaction-status flags. Other
 * modes hide the dialog and call closeUnpaidTransaction on the view model with
 * start_transaction_false and rc.
 */
package unnamed;

import android.view.View;

import by.sydetro.android.troika.app.fragments.PaymentStatusFragment;
import by.sydetro.android.troika.app.payment.PaymentViewModel;
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.CloseUnpaidTransaction;
import by.sydetro.android.troika.troikasdk.TransactionStatus;
import by.sydetro.android.troika.troikasdk.exceptions.UserException;

public final class PaymentStatusClickListener2 implements View.OnClickListener {
    public final PaymentStatusFragment fragment;
    public final int mode;
    public final String rc;

    private void handleClick(View view) {
        int clickMode = this.mode;
        String rc = this.rc;
        PaymentStatusFragment paymentStatusFragment = this.fragment;
        switch (clickMode) {
            case 0: {
                // hideDialog runs here only while the fragment is attached. The other mode calls it
                // without this check.
                if (paymentStatusFragment.isAdded()) {
                    paymentStatusFragment.hideDialog();
                }
                // A match on ticket_is_wrote_exception counts as success and skips every other
                // check.
                if (paymentStatusFragment.matchRemoteText("ticket_is_wrote_exception", rc)) {
                    paymentStatusFragment.showSuccess();
                } else {
                    // This branch is taken unless rc matches troika_data_changed_new or
                    // troika_ask_new_ticket while purse balance is disabled. That combination goes
                    // to the else branch, which cancels the transaction.
                    if (!(paymentStatusFragment.matchRemoteText("troika_data_changed_new", rc) || paymentStatusFragment.matchRemoteText("troika_ask_new_ticket", rc)) || paymentStatusFragment.getTroikaSDK().isPurseBalanceEnabled()) {
                        boolean isSucceeded = paymentStatusFragment.getTroikaSDK().isPurseBalanceEnabled();
                        // With purse balance disabled, the payment started and rc different from
                        // mgt_order_error, the session's transaction status decides. Otherwise,
                        // including every case with purse balance enabled, the payment exits with
                        // false.
                        if (!isSucceeded && paymentStatusFragment.getViewModel().isPaymentStarted() && !rc.equals(paymentStatusFragment.getRemoteConfigText("mgt_order_error", false))) {
                            TransactionStatus status = paymentStatusFragment.getTroikaSDK().transaction().getSessionStatus().getTransactionStatus();
                            // A paid order shows the result. Any other status asks for the order
                            // status again.
                            if (status == TransactionStatus.Payed) {
                                paymentStatusFragment.processPayment(true);
                            } else {
                                paymentStatusFragment.requestOrderStatus(true);
                            }
                        } else {
                            paymentStatusFragment.exitPayment(false);
                        }
                    } else {
                        // The cancel path builds its UserException from the remote text
                        // write_ticket_cancel and passes cancel_transaction_true.
                        UserException userException = new UserException(paymentStatusFragment.getRemoteConfigText("write_ticket_cancel", false));
                        paymentStatusFragment.getViewModel().closeUnpaidTransaction(userException, CloseUnpaidTransaction.cancel_transaction_true);
                    }
                }
                return;
            }
            default: {
                paymentStatusFragment.hideDialog();
                PaymentViewModel model = paymentStatusFragment.getViewModel();
                // Here the first argument is null where the cancel path passes a UserException,
                // and rc is forwarded as the third argument.
                model.closeUnpaidTransaction(null, CloseUnpaidTransaction.start_transaction_false, rc);
                return;
            }
        }
    }

    public PaymentStatusClickListener2(PaymentStatusFragment fragment, String rc, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.rc = rc;
    }

    public final void onClick(View view) {
        handleClick(view);
    }
}
