package by.sydetro.android.troika.app.paymentcard;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class PaymentCardActivity_MembersInjector implements MembersInjector<PaymentCardActivity> {
   /**
    * The presenter arrives as Object and is cast. Anything other than a PaymentCardPresenter
    * throws ClassCastException.
    */
   public static void injectMembers(PaymentCardActivity instance, Object presenter) {
    instance.presenter = (PaymentCardPresenter) presenter;
  }
}
