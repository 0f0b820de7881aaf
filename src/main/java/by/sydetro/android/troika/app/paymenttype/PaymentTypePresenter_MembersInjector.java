/*
 * Dagger-generated injector that sets no fields; its only effect is to call attachView on a
 * PaymentTypePresenter.
 */
package by.sydetro.android.troika.app.paymenttype;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaymentTypePresenter_MembersInjector implements MembersInjector<PaymentTypePresenter> {
  public PaymentTypePresenter_MembersInjector() {
  }

  @Override
  public void injectMembers(PaymentTypePresenter instance) {
    injectAttachView(instance);
  }

  // Takes Object and casts it, so any argument that is not a PaymentTypePresenter throws
  // ClassCastException.
  public static void injectAttachView(Object instance) {
    ((PaymentTypePresenter) instance).attachView();
  }
}
