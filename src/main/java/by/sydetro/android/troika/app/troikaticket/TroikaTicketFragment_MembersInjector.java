package by.sydetro.android.troika.app.troikaticket;

import by.sydetro.android.troika.troikasdk.TroikaSDK;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@DaggerGenerated
@QualifierMetadata
public final class TroikaTicketFragment_MembersInjector implements MembersInjector<TroikaTicketFragment> {
  /**
   * Writes the SDK straight into the fragment's troikaSDK field. No presenter is set here.
   */
  public static void injectSdk(TroikaTicketFragment instance, TroikaSDK sdk) {
    instance.troikaSDK = sdk;
  }
}
