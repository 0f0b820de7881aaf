package by.sydetro.android.troika.app.paymentcard;

import by.sydetro.android.troika.troikasdk.TroikaSDK;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class PaymentCardFragment_MembersInjector implements MembersInjector<PaymentCardFragment> {
   /**
    * Only the SDK is injected here. The presenter reaches the fragment through its own attachView
    * call.
    */
   public static void injectMembers(PaymentCardFragment instance, TroikaSDK sdk) {
    instance.sdk = sdk;
  }
}
