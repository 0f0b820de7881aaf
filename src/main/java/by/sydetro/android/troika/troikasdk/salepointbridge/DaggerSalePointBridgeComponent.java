/*
 * Holds empty Builder and SalePointBridgeComponentImpl types for SalePointBridgeComponent; neither
 * declares any members.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge;

import dagger.internal.DaggerGenerated;

@DaggerGenerated
public final class DaggerSalePointBridgeComponent {
  public static final class Builder {
  }

  public static final class SalePointBridgeComponentImpl implements SalePointBridgeComponent {
  }
}
