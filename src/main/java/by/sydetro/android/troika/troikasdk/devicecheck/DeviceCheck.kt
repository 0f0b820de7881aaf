package by.sydetro.android.troika.troikasdk.devicecheck

/**
 * Device details arrive asynchronously through the callback passed to checkDeviceInfo.
 */
interface DeviceCheck {
    fun checkDeviceInfo(updateInfo: (DeviceInfo) -> Unit)
    interface DeviceCheckCallback
}
