/*
 * Supplies the contract view from a WriteSuccessPresenterModule. get delegates to the static
 * method, which reads the module's view and passes it through checkNotNullFromProvides, so a null
 * view fails at provision time instead of being handed on.
 */
package by.sydetro.android.troika.app.writesuccess;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class WriteSuccessPresenterModule_ProvidePaymentDetailsContractViewFactory implements Factory<WriteSuccessContract.View> {
  public WriteSuccessPresenterModule module;

  @Override
  public WriteSuccessContract.View get() {
    return providePaymentDetailsContractView(module);
  }

  public static WriteSuccessContract.View providePaymentDetailsContractView(WriteSuccessPresenterModule module) {
    return Preconditions.checkNotNullFromProvides(module.providePaymentDetailsContractView());
  }
}
