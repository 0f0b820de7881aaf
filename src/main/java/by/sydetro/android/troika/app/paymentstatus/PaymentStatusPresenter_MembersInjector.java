/*
 * Dagger-generated injector that sets no fields; its only effect is to call bindView on a
 * PaymentStatusPresenter.
 */
package by.sydetro.android.troika.app.paymentstatus;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaymentStatusPresenter_MembersInjector implements MembersInjector<PaymentStatusPresenter> {
  public PaymentStatusPresenter_MembersInjector() {
  }

  @Override
  public void injectMembers(PaymentStatusPresenter instance) {
    injectBindView(instance);
  }

  // Takes Object and casts it, so any argument that is not a PaymentStatusPresenter throws
  // ClassCastException.
  public static void injectBindView(Object instance) {
    ((PaymentStatusPresenter) instance).bindView();
  }
}
