/*
 * Dagger factory class for TroikaSDK, with Dagger's generated, qualifier and scope metadata
 * annotations and one get method.
 */
package by.sydetro.android.troika.troikasdk;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@DaggerGenerated
@QualifierMetadata
@ScopeMetadata
public final class TroikaSDK_Factory implements Factory<TroikaSDK> {
  @Override
  public final TroikaSDK get() {
    throw null;
  }
}
