/*
 * Injects the fragment's sdk field from sdkProvider. injectMembers fetches one TroikaSDK and
 * assigns it. Until this runs, the fragment's sdk stays null and showWriteSuccess keeps retrying.
 */
package by.sydetro.android.troika.app.writesuccess;

import by.sydetro.android.troika.troikasdk.TroikaSDK;

import dagger.MembersInjector;
import dagger.internal.DaggerGenerated;
import dagger.internal.QualifierMetadata;

import javax.inject.Provider;

@QualifierMetadata
@DaggerGenerated
public final class WriteSuccessFragment_MembersInjector implements MembersInjector<WriteSuccessFragment> {
  public Provider<TroikaSDK> sdkProvider;

  @Override
  public void injectMembers(WriteSuccessFragment instance) {
    injectSdk(instance, sdkProvider.get());
  }

  public static void injectSdk(WriteSuccessFragment instance, TroikaSDK sdk) {
    instance.sdk = sdk;
  }
}
