/*
 * Sends a batch of log entries through the SDK, but when the network is blocked it empties the
 * pending log list instead.
 */
package unnamed

import by.sydetro.android.troika.troikasdk.SendLogCallback
import by.sydetro.android.troika.troikasdk.SendLogWriteCallback
import by.sydetro.android.troika.troikasdk.TroikaSDK

class LogSendingFunction(
    @JvmField val sdk: TroikaSDK,
    @JvmField val diagnostic: Boolean
) : Function1<List<*>, Unit> {

    override fun invoke(sendingData: List<*>) {
        // The write callback is built up front so the runnable and SendLogCallback share the same
        // instance.
        val writeLogCallback = SendLogWriteCallback(sdk, sendingData, diagnostic)
        if (sdk.isNetworkBlocked) {
            sdk.pendingLogs.clear()
        } else {
            val callback = SendLogCallback(sdk, writeLogCallback)
            sdk.checkServerAndRun(
                "sendLog", false, true, false,
                SwitchRunnable2(25, sdk, writeLogCallback, sendingData, callback), callback, true
            )
        }
    }
}
