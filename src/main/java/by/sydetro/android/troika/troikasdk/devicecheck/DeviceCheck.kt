/*
 * Collects device details and hands them to a single-method callback.
 */
package by.sydetro.android.troika.troikasdk.devicecheck

interface DeviceCheck {
    fun checkDeviceInfo(updateInfo: DeviceCheckCallback)
    fun interface DeviceCheckCallback {
        fun onDeviceInfo(info: DeviceInfo)
    }
}
