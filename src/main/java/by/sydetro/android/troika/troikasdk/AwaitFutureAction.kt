/*
 * Moves the worker to the foreground with the info it builds, suspends until the returned future
 * completes, then waits five seconds more.
 */
package by.sydetro.android.troika.troikasdk

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.delay

class AwaitFutureAction(private val worker: TroikaSDKHelper.GetOrderStatusWorker) {

    suspend fun run() {
        val orderId = worker.createForegroundInfo()

        val orderStatusCallbackFuture =
            worker.setForegroundAsync(
                orderId
            )

        // Polls every 100 ms, and cancelling the coroutine ends the wait.
        while (!orderStatusCallbackFuture.isDone) {
            delay(100.milliseconds)
        }

        delay(5000.milliseconds)
    }
}
