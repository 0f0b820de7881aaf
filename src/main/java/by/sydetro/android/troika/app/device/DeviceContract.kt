/*
 * Defines the device screen's view, which toggles progress and renders DeviceInfo, and a presenter
 * whose only entry point is start.
 */
package by.sydetro.android.troika.app.device

import by.sydetro.android.troika.app.BasePresenter
import by.sydetro.android.troika.app.BaseView
import by.sydetro.android.troika.troikasdk.devicecheck.DeviceInfo

interface DeviceContract {
    interface View : BaseView<Presenter> {
        fun showProgress(active: Boolean)
        fun showDeviceInfo(deviceInfo: DeviceInfo)
    }

    interface Presenter : BasePresenter

}
