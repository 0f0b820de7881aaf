/*
 * Reacts to the status of an existing order identified by orderId and chooses whether to reuse it,
 * issue the ticket or place a new order. A started status goes straight to getTicket. An error, an
 * error text or a cancel clears the stored redirect URL and places a new order through
 * salePoint.buyTicket, with the same BuyTicketCallback handling the answer. An in-process status
 * reopens the stored deep link or TaldaVel link when possible. Otherwise it makes the user wait
 * out the retry window that starts at sdk.lastUpdate before placing a new order.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.app.payment.AppPaymentCallback

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import timber.log.Timber

import unnamed.CommonUtils2

class BuyTicketOrderCallback(
    val orderId: String,
    val sdk: TroikaSDK,
    val callback: BuyTicketCallback,
    val paymentCallback: AppPaymentCallback
) : SDKService.GetOrderStatusCallback {

    override fun onStatusStarted() {
        sdk.getTicket()
    }

    override fun onError(e: Exception) {
        sdk.writeLog("NOTICE", "getOrderStatus.onError. $orderId DeepLink - empty".trimIndent())
        // Clearing the redirect URL before buying again means no stale deep link from the dropped
        // order can be reused.
        sdk.transaction().paymentDetails.redirectUrl = ""
        sdk.salePoint.buyTicket(sdk.transaction().paymentDetails, callback)
    }

    override fun onStatusText(errorText: String) {
        sdk.writeLog("NOTICE", "getOrderStatus.onError. $orderId \nDeepLink - empty".trimIndent())
        sdk.transaction().paymentDetails.redirectUrl = ""
        sdk.salePoint.buyTicket(sdk.transaction().paymentDetails, callback)
    }

    override fun onCancel() {
        sdk.writeLog("NOTICE", "getOrderStatus.onCancel. $orderId \nDeepLink - empty".trimIndent())
        sdk.transaction().paymentDetails.redirectUrl = ""
        sdk.salePoint.buyTicket(sdk.transaction().paymentDetails, callback)
    }

    override fun onProcess() {
        // If no deep link time was recorded, the current time is used, so the retry window starts
        // from now.
        if (sdk.lastUpdate == null)
            sdk.lastUpdate = Date()
        val fpsTimestamp = sdk.lastUpdate!!.time
        val deeplink = sdk.transaction().paymentDetails.getSchemedRedirectUrl()
        val msg = "getOrderStatus.onProcess. $orderId fpsTimestamp:$fpsTimestamp;\nDeepLink:$deeplink"
        Timber.tag("OrdStatus.onProc")
            .d("getOrderStatus.onProcess: $msg")
        sdk.writeLog("NOTICE", msg)

        // A redirect payment with a stored link is reopened only when an Activity is still
        // present. Without one, the method falls through to the TaldaVel and retry-window checks.
        if (sdk.transaction().paymentDetails.isRedirectPayment() && sdk.transaction().paymentDetails.getSchemedRedirectUrl().isNotEmpty()) {
            sdk.transaction().paymentDetails.activity ?.let {
                if (sdk.transaction().paymentDetails.getSchemedRedirectUrl().startsWith("https")) {
                    TroikaSDK.openDeepLinkForPackage(
                        sdk,
                        it,
                        sdk.transaction().paymentDetails.getSchemedRedirectUrl(),
                        sdk.transaction().paymentDetails.fpsItem.bankPackage
                    )
                } else {
                    TroikaSDK.openDeepLinkChooser(
                        sdk,
                        it,
                        sdk.transaction().paymentDetails.getSchemedRedirectUrl()
                    )
                }
                // The app is told about the same order and session again, just as when the order
                // was first created.
                with(paymentCallback) { onOrderProcessed(sdk.transaction().sessionId, sdk.transaction().paymentDetails.orderNumber) }
                return
            }
        }
        // A TaldaVel link is handed back again only once a paymentId exists.
        if (sdk.transaction().paymentDetails.isTaldaVel() && sdk.transaction().paymentDetails.getSchemedRedirectUrl().isNotEmpty()) {
            if (sdk.transaction().paymentDetails.paymentId.isNotEmpty()) {
                sdk.mPaymentCallback.onTaldaVelResult(sdk.transaction().paymentDetails.getSchemedRedirectUrl())
                return
            }
        }
        // Holds the earliest time a new order is allowed, not the current time. For example,
        // lastUpdate at 1,000,000 ms plus an fpsNextTry of 60,000 gives 1,060,000. At 1,030,000
        // the user sees that time, formatted with the configured pattern and locale, and no order
        // is placed.
        val currentTimeMillis = fpsTimestamp + TroikaSDKHelper.fpsNextTry
        if ((sdk.lastUpdate != null) && (currentTimeMillis > CommonUtils2.currentTimeMillis())) {
            val dateFormatStr = sdk.getParam("datetime_format")
            val dateFormat = SimpleDateFormat(
                dateFormatStr,
                Locale(TroikaSDKHelper.currentLocale)
            )
            sdk.mPaymentCallback.onPayError(
                sdk.getFormattedString(
                    "fps_next_try_error",
                    dateFormat.format(Date(currentTimeMillis))
                )
            )
            return
        }

        // Once the window has passed, a new order is placed and its answer goes back to
        // BuyTicketCallback.onResult.
        sdk.salePoint.buyTicket(sdk.transaction().paymentDetails, callback)
    }

}
