/*
 * Implements Dagger's Factory contract for TroikaSDK with no fields or constructor arguments; get
 * is its only member, so code resolving a TroikaSDK through this factory must expect that call to
 * throw.
 */
package by.sydetro.android.troika.app.di;

import by.sydetro.android.troika.troikasdk.TroikaSDK;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class TroikaApplicationModule_ProvideTroikaSDKFactory implements Factory<TroikaSDK> {
  @Override
  public final TroikaSDK get() {
    // Never provides an instance; always fails with a NullPointerException.
    throw null;
  }
}
