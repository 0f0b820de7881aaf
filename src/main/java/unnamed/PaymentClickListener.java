/*
 * Click handler for two actions on the payment fragment, and both close the main activity's alert
 * dialog. Kind 0 asks the SDK for an offer, using a callback bound to the ticket view model and
 * the fragment. Any other kind ends the top-up flow.
 */
package unnamed;

import android.view.View;

import by.sydetro.android.troika.app.payment.PaymentFragment;
import by.sydetro.android.troika.app.payment.TicketSelectionViewModel;
import by.sydetro.android.troika.app.payment.TicketSelectionViewModelSetLastOfferCallback;

public final class PaymentClickListener implements View.OnClickListener {
    public final int kind;
    public final PaymentFragment fragment;

    public PaymentClickListener(PaymentFragment fragment, int kind) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        PaymentFragment paymentFragment = this.fragment;
        switch (this.kind) {
            case 0:
                TicketSelectionViewModel ticketViewModel = paymentFragment.getTicketViewModel();
                TicketSelectionViewModelSetLastOfferCallback offerCallback = new TicketSelectionViewModelSetLastOfferCallback(ticketViewModel, paymentFragment);
                // The offer request goes out before the dialog is dismissed; the callback holds
                // both the view model and the fragment, which ties the response to them.
                ticketViewModel.getTroikaSDK().requestOffer(offerCallback);
                paymentFragment.getMainActivity().dismissAlertDialog();
                return;
            default:
                paymentFragment.getMainActivity().dismissAlertDialog();
                paymentFragment.finishTopUp();
                return;
        }
    }
}
