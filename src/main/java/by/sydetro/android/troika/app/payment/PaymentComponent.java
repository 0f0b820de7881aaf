/*
 * Declares the payment screen's injection entry points; the activity and its fragment are injected
 * by separate calls.
 */
package by.sydetro.android.troika.app.payment;

import by.sydetro.android.troika.app.di.FragmentScoped;

import dagger.Component;

@FragmentScoped
@Component
public interface PaymentComponent {

    void injectActivity(PaymentActivity activity);

    void injectFragment(PaymentFragment fragment);
}
