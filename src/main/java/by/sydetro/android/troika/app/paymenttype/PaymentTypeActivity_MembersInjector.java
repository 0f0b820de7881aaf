package by.sydetro.android.troika.app.paymenttype;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class PaymentTypeActivity_MembersInjector implements MembersInjector<PaymentTypeActivity> {

  /**
   * Accepts Object and casts it, so anything other than a PaymentTypePresenter throws
   * ClassCastException.
   */
  public static void injectPresenter(PaymentTypeActivity instance, Object presenter) {
    instance.presenter = ((PaymentTypePresenter) (presenter));
  }
}
