package by.sydetro.android.troika.troikasdk

/**
 * Every failure path clears pendingOrderId, reports to mPaymentCallback, then closes the
 * operation. A null callback throws before closeOperation runs.
 */
class SetupWebViewStatusCallback(val sdk: TroikaSDK) : SDKService.GetOrderStatusCallback {
    override fun onError(e: Exception) {
        sdk.currentTransaction().paymentDetails.pendingOrderId = ""
        // A null exception message is reported as an empty string.
        sdk.mPaymentCallback!!.onPayError(e.message ?: "")
        sdk.closeOperation()
    }

    override fun onCancel() {
        sdk.currentTransaction().paymentDetails.pendingOrderId = ""
        sdk.mPaymentCallback!!.onPayError(sdk.getResourceStorage().getString("write_ticket_user_cancel"))
        sdk.closeOperation()
    }

    override fun onStatusStarted() {
    }

    override fun onProcess() {
    }

    override fun onStatusText(errorText: String) {
        sdk.currentTransaction().paymentDetails.pendingOrderId = ""
        sdk.mPaymentCallback!!.onPayError(errorText)
        sdk.closeOperation()
    }
}
