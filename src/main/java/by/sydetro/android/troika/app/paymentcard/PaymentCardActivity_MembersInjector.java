/*
 * Sets PaymentCardActivity's presenter field, either from a held provider or from a value passed
 * directly; the component calls the static form.
 */
package by.sydetro.android.troika.app.paymentcard;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class PaymentCardActivity_MembersInjector implements MembersInjector<PaymentCardActivity> {
  private final Provider<PaymentCardPresenter> presenterProvider;

  public PaymentCardActivity_MembersInjector(Provider<PaymentCardPresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(PaymentCardActivity instance) {
    injectMembers(instance, presenterProvider.get());
  }

   /**
    * Casts to PaymentCardPresenter, so passing any other type throws ClassCastException at
    * injection time.
    */
   public static void injectMembers(PaymentCardActivity instance, Object presenter) {
    instance.presenter = (PaymentCardPresenter) presenter;
  }
}
