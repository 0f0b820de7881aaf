/*
 * Runs the presenter's post-construction step, attachView, which registers the presenter with its
 * view.
 */
package by.sydetro.android.troika.app.paymentcard;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class PaymentCardPresenter_MembersInjector implements MembersInjector<PaymentCardPresenter> {
  public PaymentCardPresenter_MembersInjector() {
  }

  @Override
  public void injectMembers(PaymentCardPresenter instance) {
    attachView(instance);
  }

  /**
   * Takes Object and casts, so any argument other than a PaymentCardPresenter throws
   * ClassCastException.
   */
  public static void attachView(Object instance) {
    ((PaymentCardPresenter) instance).attachView();
  }
}
