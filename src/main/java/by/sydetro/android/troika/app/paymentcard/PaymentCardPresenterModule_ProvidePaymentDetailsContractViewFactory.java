/*
 * Supplies the presenter's view from a PaymentCardPresenterModule; the component calls the static
 * form, while get uses the module field.
 */
package by.sydetro.android.troika.app.paymentcard;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@ScopeMetadata
@QualifierMetadata
public final class PaymentCardPresenterModule_ProvidePaymentDetailsContractViewFactory implements Factory<PaymentCardContract.View> {
  public PaymentCardPresenterModule module;

  @Override
  public PaymentCardContract.View get() {
    return provideView(module);
  }

  public static PaymentCardContract.View provideView(PaymentCardPresenterModule instance) {
    // Throws if the module returns a null view, so a presenter is never built without one.
    return Preconditions.checkNotNullFromProvides(instance.provideView());
  }
}
