/*
 * Exposes SalePointBridgeModule.getSalePointBridge as a Dagger Factory. The static
 * provideSalePointBridge, which DaggerSalePointComponent calls directly before building each
 * SalePoint, throws rather than returning null if the module yields null.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SalePointBridgeModule_ProvideSalePointBridgeFactory implements Factory<SalePointBridge> {
  public SalePointBridgeModule module;

  @Override
  public SalePointBridge get() {
    return provideSalePointBridge(module);
  }

  public static SalePointBridge provideSalePointBridge(SalePointBridgeModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.getSalePointBridge());
  }
}
