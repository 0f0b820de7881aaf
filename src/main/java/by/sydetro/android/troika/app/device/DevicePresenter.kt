/*
 * Presenter for the device screen. start shows progress, asks the SDK for DeviceInfo, and passes
 * it to the view once its checkResult is non-empty. Otherwise it polls again every 100 ms on the
 * main looper, and it stops only when a non-empty result arrives.
 */
package by.sydetro.android.troika.app.device

import android.os.Handler
import android.os.Looper
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.devicecheck.DeviceInfo

class DevicePresenter(private val view: DeviceContract.View, private val troikaSDK: TroikaSDK
) : DeviceContract.Presenter {

    /**
     * Overwritten on every poll with the SDK's latest result.
     */
    private lateinit var mDeviceInfo: DeviceInfo

    // hands this presenter to its view
    fun attach() = view.attachPresenter(this)

    override fun start() {
        loadDeviceInfo()
    }

    // shows the device info once it is available, otherwise retries shortly
    private fun loadDeviceInfo() {
        view.showProgress(true)
        mDeviceInfo = troikaSDK.getDeviceInfo()
        if (mDeviceInfo.checkResult().isNotEmpty())
            with(view) {
                showProgress(false)
                showDeviceInfo(mDeviceInfo)
            } else {
            Handler(Looper.getMainLooper()).postDelayed(
                { onDeviceInfoRetry(this) }, 100)
        }
    }

    private companion object {
        @JvmStatic
        fun onDeviceInfoRetry(presenter: DevicePresenter) = presenter.loadDeviceInfo()
    }

}
