package by.sydetro.android.troika.troikasdk.devicecheck

import android.content.Context

import dagger.Module
import dagger.Provides

/**
 * This is a Dagger module for [DeviceCheckImpl]. We use this to bind the Interface and provider dependencies
 */
@Module
internal class DeviceCheckModule {

    /**
     * Provides the [DeviceCheck] dependency.
     *
     * @param context
     *            application context
     */
    @Provides
    fun createDeviceCheck(context: Context): DeviceCheck {
        // Binds DeviceCheck to DeviceCheckImpl. This provider has no scope, so each request builds
        // a new instance from the given context.
        return DeviceCheckImpl(context)
    }
}
