/*
 * Declares the Dagger component that injects the payment type activity and its fragment.
 */
package by.sydetro.android.troika.app.paymenttype;

import by.sydetro.android.troika.app.utils.FragmentScoped;

import dagger.Component;

@Component
@FragmentScoped
public interface PaymentTypeComponent {

    void injectActivity(PaymentTypeActivity activity);

    void injectFragment(PaymentTypeFragment fragment);

}
