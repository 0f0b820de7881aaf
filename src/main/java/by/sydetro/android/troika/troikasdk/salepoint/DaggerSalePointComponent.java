/*
 * Assembles the SalePointComponent from two modules and produces SalePoint objects. The Builder
 * requires a SalePointBridgeModule before build() and creates a default SalePointModule itself.
 * Each getSalePoint() call first asks the bridge module for a SalePointBridge, then hands that
 * bridge to the sale point module. Both providers therefore run again on every request, and
 * nothing is cached.
 */
package by.sydetro.android.troika.troikasdk.salepoint;

import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridgeModule;
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridgeModule_ProvideSalePointBridgeFactory;

import dagger.internal.DaggerGenerated;
import dagger.internal.Preconditions;

@DaggerGenerated
public final class DaggerSalePointComponent {
  public static Builder builder() {
    return new Builder();
  }

  public static final class Builder {
    public SalePointModule salePointModule;

    public SalePointBridgeModule salePointBridgeModule;

    public Builder() {
    }

    public Builder setSalePointBridgeModule(SalePointBridgeModule salePointBridgeModule) {
      this.salePointBridgeModule = Preconditions.checkNotNull(salePointBridgeModule);
      return this;
    }

    public SalePointComponent build() {
      if (salePointModule == null) {
        this.salePointModule = new SalePointModule();
      }
      // checkBuilderRequirement throws an IllegalStateException naming SalePointBridgeModule when
      // setSalePointBridgeModule was never called, because there is no default for it.
      Preconditions.checkBuilderRequirement(salePointBridgeModule, SalePointBridgeModule.class);
      return new SalePointComponentImpl(salePointModule, salePointBridgeModule);
    }
  }

  public static final class SalePointComponentImpl implements SalePointComponent {
    public final SalePointComponentImpl salePointComponentImpl = this;

    public final SalePointModule salePointModule;

    public final SalePointBridgeModule salePointBridgeModule;

    public SalePointComponentImpl(SalePointModule salePointModuleParam,
        SalePointBridgeModule salePointBridgeModuleParam) {
      this.salePointModule = salePointModuleParam;
      this.salePointBridgeModule = salePointBridgeModuleParam;
    }

    @Override
    public SalePoint getSalePoint() {
      // The bridge has to be built first, since provideSalePoint takes it as its argument.
      return SalePointModule_ProvideSalePointFactory.provideSalePoint(salePointModule, SalePointBridgeModule_ProvideSalePointBridgeFactory.provideSalePointBridge(salePointBridgeModule));
    }
  }
}
