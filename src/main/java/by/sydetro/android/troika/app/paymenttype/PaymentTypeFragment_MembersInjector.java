package by.sydetro.android.troika.app.paymenttype;

import by.sydetro.android.troika.troikasdk.TroikaSDK;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class PaymentTypeFragment_MembersInjector implements MembersInjector<PaymentTypeFragment> {

  /**
   * Assigns the field directly, so sdk must stay visible within the package for this to compile.
   */
  public static void injectSdk(PaymentTypeFragment instance, TroikaSDK sdk) {
    instance.sdk = sdk;
  }
}
