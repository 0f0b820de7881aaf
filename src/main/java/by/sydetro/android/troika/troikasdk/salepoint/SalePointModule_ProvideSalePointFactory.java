/*
 * Adapts SalePointModule.provideSalePoint to a Dagger Factory. get() takes a SalePointBridge from
 * bridgeProvider and passes it, with the module, to the static provideSalePoint, which throws if
 * the module returns null. The component skips get() and calls the static method with a bridge it
 * obtains itself.
 */
package by.sydetro.android.troika.troikasdk.salepoint;

import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridge;

import dagger.internal.DaggerGenerated;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import dagger.internal.QualifierMetadata;
import dagger.internal.ScopeMetadata;

import javax.inject.Provider;

@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class SalePointModule_ProvideSalePointFactory implements Factory<SalePoint> {
  public SalePointModule module;

  public Provider<SalePointBridge> bridgeProvider;

  @Override
  public SalePoint get() {
    return provideSalePoint(module, bridgeProvider.get());
  }

  public static SalePoint provideSalePoint(SalePointModule instance, SalePointBridge bridge) {
    return Preconditions.checkNotNullFromProvides(instance.provideSalePoint(bridge));
  }
}
