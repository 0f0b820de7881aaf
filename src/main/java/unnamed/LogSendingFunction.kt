package unnamed

import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.`TroikaSDK$sendLog$1$1$writeLogCallback$1`
import by.sydetro.android.troika.troikasdk.`TroikaSDK$sendLog$callback$1`

class LogSendingFunction(
    @JvmField val sdk: TroikaSDK,
    @JvmField val diagnostic: Boolean
) : Function1<List<*>, Unit> {

    override fun invoke(sendingData: List<*>) {
        val writeLogCallback = `TroikaSDK$sendLog$1$1$writeLogCallback$1`(sdk, sendingData, diagnostic)
        // With logging disabled, pending logs are discarded instead of sent.
        if (sdk.logsDisabled) {
            sdk.pendingLogs.clear()
        } else {
            // This callback wraps writeLogCallback and is handed both to the queued task and to
            // checkServerAndRun.
            val callback = `TroikaSDK$sendLog$callback$1`(sdk, writeLogCallback)
            sdk.checkServerAndRun(
                "sendLog", false, true, false,
                SwitchRunnable2(25, sdk, writeLogCallback, sendingData, callback), callback, true
            )
        }
    }
}
