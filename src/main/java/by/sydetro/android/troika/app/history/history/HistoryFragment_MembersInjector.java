/*
 * Writes a TroikaSDK into a HistoryFragment's sdk field, either from a stored provider in
 * injectMembers or from a value passed straight to injectSdk.
 */
package by.sydetro.android.troika.app.history.history;

import by.sydetro.android.troika.troikasdk.TroikaSDK;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;
import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class HistoryFragment_MembersInjector implements MembersInjector<HistoryFragment> {
  private final Provider<TroikaSDK> sdkProvider;

  public HistoryFragment_MembersInjector(Provider<TroikaSDK> sdkProvider) {
    this.sdkProvider = sdkProvider;
  }

  @Override
  public void injectMembers(HistoryFragment instance) {
    // Pulls a value from the provider on each call; nothing is kept here between calls.
    injectSdk(instance, sdkProvider.get());
  }

  /**
   * Overwrites any earlier value and accepts whatever is passed, null included.
   */
  public static void injectSdk(HistoryFragment instance, TroikaSDK sdk) {
    instance.sdk = sdk;
  }
}
