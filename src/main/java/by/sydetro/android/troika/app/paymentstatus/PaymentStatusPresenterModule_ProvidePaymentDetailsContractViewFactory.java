/*
 * Dagger factory that supplies the payment status view from PaymentStatusPresenterModule.
 * provideView fails through checkNotNullFromProvides when the module returns a null view. get()
 * reads the public module field, so that field must be assigned before get() is called.
 */
package by.sydetro.android.troika.app.paymentstatus;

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
public final class PaymentStatusPresenterModule_ProvidePaymentDetailsContractViewFactory implements Factory<PaymentStatusContract.View> {
  public PaymentStatusPresenterModule module;

  @Override
  public PaymentStatusContract.View get() {
    return provideView(module);
  }

  public static PaymentStatusContract.View provideView(PaymentStatusPresenterModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getView());
  }
}
