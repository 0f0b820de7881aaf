/*
 * Dagger-generated injector that assigns a PaymentTypePresenter to the activity's presenter field.
 * injectMembers takes it from a Provider, and the static injectPresenter sets it directly.
 */
package by.sydetro.android.troika.app.paymenttype;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@DaggerGenerated
@QualifierMetadata
public final class PaymentTypeActivity_MembersInjector implements MembersInjector<PaymentTypeActivity> {
  private final Provider<PaymentTypePresenter> presenterProvider;

  public PaymentTypeActivity_MembersInjector(Provider<PaymentTypePresenter> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  @Override
  public void injectMembers(PaymentTypeActivity instance) {
    injectPresenter(instance, presenterProvider.get());
  }

  /**
   * Takes Object and casts it, so a value of another type throws ClassCastException; a null passes
   * the cast and leaves the field null.
   */
  public static void injectPresenter(PaymentTypeActivity instance, Object presenter) {
    instance.presenter = ((PaymentTypePresenter) (presenter));
  }
}
