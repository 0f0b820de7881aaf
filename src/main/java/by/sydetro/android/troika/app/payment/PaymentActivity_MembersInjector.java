/*
 * Puts a presenter into the activity's presenter field. The value comes either from the provider
 * through injectMembers or directly through the static injectPresenter, which the payment
 * component calls.
 */
package by.sydetro.android.troika.app.payment;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaymentActivity_MembersInjector implements MembersInjector<PaymentActivity> {
  private final Provider<PaymentPresenter> presenterProvider;

  public PaymentActivity_MembersInjector(Provider<PaymentPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(PaymentActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  // The argument is typed Object and cast here, so anything other than a PaymentPresenter fails
  // with ClassCastException during injection.
  public static void injectPresenter(PaymentActivity instance, Object presenter) {
    instance.presenter = (PaymentPresenter) presenter;
  }
}
