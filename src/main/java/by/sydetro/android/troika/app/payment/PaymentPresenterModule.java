/*
 * Holds the view given at construction so the component can supply it as the presenter's
 * PaymentContract.View.
 */
package by.sydetro.android.troika.app.payment;

import dagger.Module;

@Module
public class PaymentPresenterModule {

    public final PaymentContract.View view;

    public PaymentPresenterModule(PaymentContract.View view) {
        this.view = view;
    }

    public PaymentContract.View getView() {
        return view;
    }
}
