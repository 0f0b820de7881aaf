/*
 * Decides what happens to a batch of logs after a failed send. A NetworkException sets
 * isNetworkBlocked and drops the pending logs. A ServerErrorException deletes the batch as if it
 * had been sent. Any other exception keeps it, and every case logs the error.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.exceptions.ServerErrorException
import by.sydetro.android.troika.troikasdk.utils.Utility
import timber.log.Timber

internal class SendLogWriteCallback(val sdk: TroikaSDK, val logs: List<*>,
                                    val retry: Boolean)
    : SDKService.WriteLogCallback {

    override fun onError(e: Exception) {
        when (e) {
            is NetworkException -> {
                sdk.isNetworkBlocked = true
                sdk.pendingLogs.clear()
            }
            is ServerErrorException -> {
                TroikaSDK.deleteLogs(sdk, logs, retry)
            }
        }

        Timber.tag(sdk.logTag)
        Timber.e(e, "${Utility.getCurrentThreadName()}: send log error")
    }
}
