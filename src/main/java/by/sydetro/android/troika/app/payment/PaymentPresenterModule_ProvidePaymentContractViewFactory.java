/*
 * Supplies the payment view from a PaymentPresenterModule; the static providePaymentContractView
 * is what the component calls, passing its own module.
 */
package by.sydetro.android.troika.app.payment;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PaymentPresenterModule_ProvidePaymentContractViewFactory implements Factory<PaymentContract.View> {
  public PaymentPresenterModule module;

  @Override
  public PaymentContract.View get() {
    return providePaymentContractView(module);
  }

  public static PaymentContract.View providePaymentContractView(PaymentPresenterModule module) {
    // A null from getView is rejected here with an exception rather than reaching the presenter,
    // whose constructor would also refuse it.
    return Preconditions.checkNotNullFromProvides(module.getView());
  }
}
