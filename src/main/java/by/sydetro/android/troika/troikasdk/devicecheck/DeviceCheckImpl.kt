package by.sydetro.android.troika.troikasdk.devicecheck

import android.content.Context
import android.os.Build
import app.settings.ContextTextHolder
import app.settings.DeviceInfoCollector
import by.sydetro.android.troika.troikasdk.UpdateDeviceInfoCallback
import com.jaredrummler.android.device.DeviceName
import java.util.concurrent.Executors
import unnamed.CallbackAdapter2
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class DeviceCheckImpl(
    val context: Context,
) : DeviceCheck {
    /**
     * The device's values are collected by DeviceInfoCollector, which hands them on twice: first
     * without, then with the installed apps.
     */
    override fun checkDeviceInfo(updateInfo: DeviceCheck.DeviceCheckCallback) {
        Timber.tag("device_info").d("DeviceInfo check")
        val request = DeviceName.with(context)
        Timber.tag("device_info").d("DeviceName request start")
        // The lookup moves to a background thread when started from the main thread.
        val executor = Executors.newSingleThreadExecutor()
        executor.execute(DeviceInfoCollector(ContextTextHolder(context).apply { codename = Build.DEVICE; model = Build.MODEL },
            CallbackAdapter2(0, this, UpdateDeviceInfoCallback { updateInfo.onDeviceInfo(it) })))
        executor.shutdown()
    }
}
