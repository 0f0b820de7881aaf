package unnamed

import android.graphics.Bitmap
import android.webkit.WebView
import by.sydetro.android.troika.app.payment.CreatePaymentCallback as PaymentViewModelPaymentCallback
import by.sydetro.android.troika.troikasdk.PaymentType
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.TroikaSDKBuyTicketCallback
import by.sydetro.android.troika.troikasdk.TroikaSDKBuyTicketOrderCallback
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.TroikaSDKSetupWebViewClient

/**
 * The app's own parts of [SwitchRunnable2] that nothing in the tree creates (the old buy-ticket
 * order route and the payment web view client), moved aside verbatim with their kind numbers. The
 * file stays out of the build (build/outside-build.txt).
 */
class SwitchRunnable2UnusedBranches(val caseId: Int, val arg1 : Any?, val arg2 : Any?, val arg3 : Any?, val arg4 : Any?) : Runnable {
    override fun run() {
        when (caseId) {
            26 -> {
                val sdk = arg1 as TroikaSDK
                val webViewForm = arg2 as WebView
                val callback = arg3 as TroikaSDKBuyTicketCallback
                val paymentViewModelPaymentCallback = arg4 as PaymentViewModelPaymentCallback
                // Direct web payment needs all three: type ClientBankPay, the feature flag on, and
                // a non-empty bankUrl. Anything else goes through the order path.
                if(sdk.currentTransaction().paymentDetails.paymentType == PaymentType.ClientBankPay
                    && TroikaSDKHelper.clientBankPayEnabled && sdk.currentTransaction().paymentDetails.bankUrl.isNotEmpty()) {
                    sdk.pay(webViewForm)
                } else {
                    sdk.prepareOrder()
                    val isFPSPay = sdk.currentTransaction().paymentDetails.isFpsPay()
                    val isRecurrentFPSPay = sdk.currentTransaction().paymentDetails.paymentType == PaymentType.RecurrentPay && sdk.currentTransaction().paymentDetails.fpsRecurrent
                    val isTaldaVel = sdk.currentTransaction().paymentDetails.isTaldaVel()
                    val message = "FpsPay:$isFPSPay, FPSRecurrentPay:$isRecurrentFPSPay, TaldaVel:$isTaldaVel"

                    // A new order is created only when there is no deep link yet and an order is
                    // required. Otherwise the existing order's status is requested.
                    if(sdk.currentTransaction().paymentDetails.getDeepLink().isEmpty() && sdk.isOrderRequired()) {
                        if(sdk.currentTransaction().paymentDetails.bankUrl.isNotEmpty()) {
                            // The empty-deep-link notice is logged only when bankUrl is set.
                            sdk.writeLog("NOTICE", "buyTicket.new order. $message DeepLink - empty".trimIndent())
                        }
                        sdk.getSalePoint().createOrder(sdk.currentTransaction().paymentDetails, callback)
                    } else {
                        sdk.getOrderStatus(
                            TroikaSDKBuyTicketOrderCallback(message,sdk , callback,paymentViewModelPaymentCallback), false)
                    }
                }
            }
            27 -> {
                val helper = (arg1 as TroikaSDKSetupWebViewClient)
                TroikaSDKSetupWebViewClient.invokeSuperOnPageStarted(helper, arg2 as WebView?, arg3 as String?, arg4 as Bitmap?)
            }
        }
    }
}
