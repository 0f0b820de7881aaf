/*
 * Loads the device information from the SDK in the view model's coroutine scope. When the
 * information has a non-empty device id, it publishes it as a success result. Otherwise it asks
 * the SDK transaction to update the device info and runs itself again after a delay.
 */
package by.sydetro.android.troika.app.device

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.devicecheck.DeviceInfo
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.launch

@HiltViewModel
class DeviceViewModel @Inject constructor(
    private val troikaSDK: TroikaSDK
) : ViewModel() {

    /**
     * The code here only ever posts success results, so observers get nothing while the device id
     * stays empty.
     */
    val deviceInfoLiveData = MutableLiveData<Result<DeviceInfo>>()

    fun loadDeviceInfo() {
        viewModelScope.launch {
            val deviceInfo = troikaSDK.getDeviceInfo()
            if (deviceInfo.deviceId.isNotEmpty()) {
                deviceInfoLiveData.postValue(Result.success(deviceInfo))
            } else {
                // No device id yet: the collection is started (as the sale point does when it is missing), try loading again
                troikaSDK.transaction().updateDeviceInfo()
                DBHelper.runDelayed { loadDeviceInfo() }
            }
        }
    }
}
