package by.sydetro.android.troika.troikasdk.devicecheck

import android.content.Context
import com.jaredrummler.android.device.DeviceName
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class DeviceCheckImpl(
    private val context: Context,
) : DeviceCheck {
    /**
     * Only deviceName is filled and every other DeviceInfo field keeps its default. When the
     * lookup returns no info, the name becomes an empty string instead of null.
     */
    override fun checkDeviceInfo(updateInfo: DeviceCheck.DeviceCheckCallback) {
        Timber.tag("device_info").d("DeviceInfo check")
        val request = DeviceName.with(context)
        Timber.tag("device_info").d("DeviceName request start")
        // The lookup moves to a background thread when started from the main thread.
        request.request { info, _ ->
            updateInfo.onDeviceInfo(DeviceInfo(deviceName = info?.name ?: ""))
        }
    }
}
