package by.sydetro.android.troika.troikasdk

/**
 * Every failure path clears the order number, reports to mPaymentCallback, then clears the
 * payment email. A null callback throws before clearPaymentEmail runs.
 */
class SetupWebViewStatusCallback(val sdk: TroikaSDK) : SDKService.GetOrderStatusCallback {
    override fun onError(e: Exception) {
        sdk.transaction().paymentDetails.orderNumber = ""
        // A null exception message is reported as an empty string.
        sdk.mPaymentCallback!!.onPayError(e.message ?: "")
        sdk.clearPaymentEmail()
    }

    override fun onCancel() {
        sdk.transaction().paymentDetails.orderNumber = ""
        sdk.mPaymentCallback!!.onPayError(sdk.getParam("write_ticket_user_cancel"))
        sdk.clearPaymentEmail()
    }

    override fun onStatusStarted() {
    }

    override fun onProcess() {
    }

    override fun onStatusText(errorText: String) {
        sdk.transaction().paymentDetails.orderNumber = ""
        sdk.mPaymentCallback!!.onPayError(errorText)
        sdk.clearPaymentEmail()
    }
}
