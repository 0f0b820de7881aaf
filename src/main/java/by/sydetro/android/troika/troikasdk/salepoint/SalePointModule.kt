/*
 * Provides SalePoint to Dagger by constructing one around the injected SalePointBridge dependency.
 */
package by.sydetro.android.troika.troikasdk.salepoint

import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointBridge

import dagger.Module
import dagger.Provides

@Module
internal class SalePointModule {

    @Provides
    fun provideSalePoint(salePointBridge: SalePointBridge): SalePoint { return SalePoint(salePointBridge)}
}
