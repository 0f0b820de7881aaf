/*
 * Builds a single SalePointBridgeImpl from the given context and device check when the module is
 * constructed.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import android.content.Context

import by.sydetro.android.troika.troikasdk.devicecheck.DeviceCheck

import dagger.Module
import dagger.Provides

@Module
internal class SalePointBridgeModule(context: Context, deviceCheck: DeviceCheck) {
    private val salePointBridgeImpl: SalePointBridgeImpl = SalePointBridgeImpl(context, deviceCheck)

    /**
     * Every request receives that same stored object, typed as SalePointBridge.
     */
    @Provides
    fun getSalePointBridge(): SalePointBridge { return salePointBridgeImpl}
}
