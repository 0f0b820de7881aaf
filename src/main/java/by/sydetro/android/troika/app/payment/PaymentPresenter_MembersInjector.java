/*
 * Runs the presenter's attachView method injection, which makes the view hold this presenter.
 * injectAttachView accepts Object and casts it, so a non-presenter argument throws
 * ClassCastException.
 */
package by.sydetro.android.troika.app.payment;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PaymentPresenter_MembersInjector implements MembersInjector<PaymentPresenter> {
  @Override
  public void injectMembers(PaymentPresenter instance) {
    injectAttachView(instance);
  }

  public static void injectAttachView(Object instance) {
    ((PaymentPresenter) instance).attachView();
  }
}
