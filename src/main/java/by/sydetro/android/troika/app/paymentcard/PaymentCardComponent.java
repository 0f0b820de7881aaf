/*
 * Declares the two injection entry points the payment card activity calls once it has built the
 * component.
 */
package by.sydetro.android.troika.app.paymentcard;

import by.sydetro.android.troika.app.utils.FragmentScoped;

import dagger.Component;

@FragmentScoped
@Component
public interface PaymentCardComponent {
  void injectActivity(PaymentCardActivity paymentActivity);

  void injectFragment(PaymentCardFragment paymentFragment);
}
