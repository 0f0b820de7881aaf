/*
 * Implements the order status callback with every method empty, so status checks report nothing to
 * the caller.
 */
package by.sydetro.android.troika.troikasdk

class SilentOrderStatusCallback : SDKService.GetOrderStatusCallback {
    override fun onStatusStarted() {

    }

    override fun onError(e: Exception) {

    }

    override fun onCancel() {

    }

    override fun onProcess() {

    }

    override fun onStatusText(errorText: String) {
    }
}
