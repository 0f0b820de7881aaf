package by.sydetro.android.troika.app.history.history;

import by.sydetro.android.troika.troikasdk.TroikaSDK;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

@QualifierMetadata
@DaggerGenerated
public final class HistoryFragment_MembersInjector implements MembersInjector<HistoryFragment> {
  public HistoryFragment_MembersInjector() {
  }

  /**
   * Plain field write with no null check. Calling it again replaces the earlier SDK reference.
   */
  public static void injectSdk(HistoryFragment instance, TroikaSDK sdk) {
    instance.sdk = sdk;
  }
}
