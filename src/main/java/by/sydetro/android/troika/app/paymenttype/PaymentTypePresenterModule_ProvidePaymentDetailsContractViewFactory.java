/*
 * Dagger factory that supplies the payment type view from PaymentTypePresenterModule. provideView
 * fails through checkNotNullFromProvides when the module returns a null view. get() reads the
 * public module field, so that field must be assigned before get() is called.
 */
package by.sydetro.android.troika.app.paymenttype;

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
    "rawtypes"
})
public final class PaymentTypePresenterModule_ProvidePaymentDetailsContractViewFactory implements Factory<PaymentTypeContract.View> {
  public PaymentTypePresenterModule module;

  @Override
  public PaymentTypeContract.View get() {
    return provideView(module);
  }

  public static PaymentTypeContract.View provideView(PaymentTypePresenterModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getView());
  }
}
