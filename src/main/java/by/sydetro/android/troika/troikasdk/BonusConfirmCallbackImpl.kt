/*
 * Implements SDKService.BonusConfirmCallback with a single error handler.
 */
package by.sydetro.android.troika.troikasdk

internal class BonusConfirmCallbackImpl : SDKService.BonusConfirmCallback {

    override fun onError(e: Exception) {
        throw NullPointerException()
    }
}
