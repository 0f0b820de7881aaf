/*
 * Runs one retry step for the status worker. Past its total timeout it marks the worker timed out
 * and not in progress. Otherwise it refreshes the foreground info when due, waits five seconds and
 * asks the SDK for the status again.
 */
package by.sydetro.android.troika.troikasdk

import java.util.Date

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.delay

import timber.log.Timber

import unnamed.CommonUtils2

class OrderStatusRetryAction(
    private val worker: TroikaSDKHelper.GetOrderStatusWorker,
    private val sdk: TroikaSDK,
    private val callback: SDKService.GetOrderStatusCallback,
) {

    suspend fun run() {
        val tag = worker.logTag

        // Times are in milliseconds: with a start of 0, a timeout of 60000 and a current time of
        // 61000, the worker is marked timed out and no request is made.
        if (Date().time - worker.startTime > worker.timeout) {
            worker.timedOut.set(true)
            worker.inProgress.set(false)
        } else {
            // Refreshes at most once per foregroundInterval; an IllegalStateException is logged
            // and swallowed, and the timestamp is updated either way.
            if (CommonUtils2.currentTimeMillis() - worker.lastForegroundTime > worker.foregroundInterval) {
                try {
                    val orderId = worker.createForegroundInfo()

                    worker.setForegroundAsync(
                        orderId
                    )
                } catch (ex: IllegalStateException) {
                    Timber.tag(tag).e(ex)
                }
                worker.lastForegroundTime = CommonUtils2.currentTimeMillis()
            }

            Timber.tag(tag).d("delay")

            // Cancelling the coroutine during this pause skips the status request.
            delay(5000.milliseconds)

            Timber.tag(tag).i("retry")

            // The retry callback receives the worker and the caller's callback, and the second
            // argument is true.
            sdk.getOrderStatus(
                RetryOrderStatusCallback(
                    sdk, worker, callback,
                ), true
            )
        }
    }

}
