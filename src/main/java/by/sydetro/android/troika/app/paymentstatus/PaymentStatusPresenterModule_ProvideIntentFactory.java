/*
 * Dagger factory that supplies the launch Intent from PaymentStatusPresenterModule. provideIntent
 * fails through checkNotNullFromProvides if the module returns null. get() reads the module field,
 * so that field must be set before get() is called.
 */
package by.sydetro.android.troika.app.paymentstatus;

import android.content.Intent;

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
public final class PaymentStatusPresenterModule_ProvideIntentFactory implements Factory<Intent> {
  public PaymentStatusPresenterModule module;

  @Override
  public Intent get() {
    return provideIntent(module);
  }

  public static Intent provideIntent(PaymentStatusPresenterModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getIntent());
  }
}
