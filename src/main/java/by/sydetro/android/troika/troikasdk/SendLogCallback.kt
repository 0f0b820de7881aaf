/*
 * Forwards the result of sending logs to the server, and both outcomes cancel the send-data timer.
 * On success it deletes the sent logs through the paired SendLogWriteCallback's SDK, logs and
 * retry flag. A failure is handed to that callback's onError. Every other write-callback event is
 * ignored.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.data.LogData
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.utils.Utility
import timber.log.Timber
import unnamed.CallbackAdapter2

internal class SendLogCallback(val sdk: TroikaSDK, private val writeLogCallback: SendLogWriteCallback)
    : SalePoint.WriteCallback<String> {
    override fun onError(e: Exception) {
        sdk.timers.cancelTimer(TimerType.sendDataTimer)
        writeLogCallback.onError(e)
    }

    override fun onTransactionError(sessionId: String, orderId: String, type: String, stage: String?, exception: Exception, body: String?) {}
    override fun onTransactionDelay(sessionId: String, orderId: String, type: String, e: Exception?, body: String?) {}
    override fun onAskNewTicket() {}
    override fun onOrder(sessionId: String, orderId: String) {}
    override fun onCheckTicket() {}
    override fun onLog(data: LogData) {}
    override fun onSession(sessionId: String, type: String) {}
    override fun setAdapter(adapter: CallbackAdapter2?) {}
    override fun onStart() {}
    override fun onFinish() {}

    override fun onResult(result: String) {
        sdk.timers.cancelTimer(TimerType.sendDataTimer)

        TroikaSDK.deleteLogs(writeLogCallback.sdk, writeLogCallback.logs, writeLogCallback.retry)

        // Timber.tag applies only to the next log call on this thread, so it must stay directly
        // before Timber.d.
        Timber.tag(writeLogCallback.sdk.logTag)
        Timber.d("${Utility.getCurrentThreadName()}: send log success")
    }
}
