/*
 * Suspends the calling coroutine for one second and does nothing else.
 */
package by.sydetro.android.troika.troikasdk

import kotlin.time.Duration.Companion.milliseconds

import kotlinx.coroutines.delay

class OneSecondDelayAction() {

    suspend fun run() {
        delay(1000.milliseconds)
    }

}
