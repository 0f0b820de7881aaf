package by.sydetro.android.troika.app.paymenttype;

import android.view.View;

/**
 * Click listener for payment button at PaymentTypeFragment
 */
public final class PaymentTypeClickListener implements View.OnClickListener {
    public final PaymentTypeFragment fragment;

    public PaymentTypeClickListener(PaymentTypeFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Validate the e-mail input, clear the stored e-mail and navigate to payment
     *
     * @param v unused view
     */
    @Override
    public final void onClick(View v) {
        // On a failed check nothing is cleared and no navigation happens, so the user stays on
        // this screen.
        final var base = fragment.getBaseParamBinding();
        if (fragment.validateEmailInput(base.emailInput)) {
            // The stored e-mail is reset only after validation passes and always before
            // navigating.
            fragment.getTroikaSdk().getTransaction().paymentDetails.email = "";
            // The region type from this fragment's navigation arguments is passed on unchanged to
            // the payment destination.
            final var region = fragment.getNavArgs().type;
            fragment.navigateTo(new PaymentTypeFragmentDirections.ActionTypeToPayment(region));
        }
    }
}
