package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.app.payment.AppPaymentCallback

import java.text.SimpleDateFormat
import java.util.Date

import timber.log.Timber

import unnamed.CommonUtils2

/**
 * Follows order-status outcomes for orderId. Every outcome except onStatusStarted and onProcess
 * clears the deep link and then runs the status check.
 */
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
        sdk.log("NOTICE", "getOrderStatus.onError. $orderId DeepLink - empty".trimIndent())
        // onProcess reopens the bank app only while link() is non-empty, so clearing it here stops
        // a later onProcess from relaunching it.
        sdk.transaction().paymentDetails.applyDeepLink("")
        sdk.statusHandler().check(sdk.transaction().paymentDetails, callback)
    }

    override fun onStatusText(errorText: String) {
        sdk.log("NOTICE", "getOrderStatus.onError. $orderId \nDeepLink - empty".trimIndent())
        sdk.transaction().paymentDetails.applyDeepLink("")
        sdk.statusHandler().check(sdk.transaction().paymentDetails, callback)
    }

    override fun onCancel() {
        sdk.log("NOTICE", "getOrderStatus.onCancel. $orderId \nDeepLink - empty".trimIndent())
        sdk.transaction().paymentDetails.applyDeepLink("")
        sdk.statusHandler().check(sdk.transaction().paymentDetails, callback)
    }

    override fun onProcess() {
        // Only the first processing call sets lastUpdate, so the retry window counts from that
        // first call and is not pushed back by later calls.
        if (sdk.lastUpdate == null)
            sdk.lastUpdate = Date()
        val fpsTimestamp = sdk.lastUpdate!!.time
        val deeplink = sdk.transaction().paymentDetails.link()
        val msg = "getOrderStatus.onProcess. $orderId fpsTimestamp:$fpsTimestamp;\nDeepLink:$deeplink"
        Timber.tag("OrdStatus.onProc")
            .d("getOrderStatus.onProcess: $msg")
        sdk.log("NOTICE", msg)

        // A pending deep link with a host activity reopens the bank app and skips the status
        // check. Without a host activity, the call falls through to the checks below.
        if (sdk.transaction().paymentDetails.isDeepLink && sdk.transaction().paymentDetails.link().isNotEmpty()) {
            sdk.transaction().paymentDetails.hostActivity ?.let {
                // https links go to the client bank's package. Any other scheme opens a chooser.
                if (sdk.transaction().paymentDetails.link().startsWith("https")) {
                    TroikaSDK.openDeepLinkForPackage(
                        sdk,
                        it,
                        sdk.transaction().paymentDetails.link(),
                        sdk.transaction().paymentDetails.clientBank.packageName()
                    )
                } else {
                    TroikaSDK.openDeepLinkChooser(
                        sdk,
                        it,
                        sdk.transaction().paymentDetails.link()
                    )
                }
                with(paymentCallback) { onOrderProcessed(sdk.transaction().sessionId, sdk.transaction().paymentDetails.orderId) }
                return
            }
        }
        // A TaldaVel link is handed back again only once a paymentId exists.
        if (sdk.transaction().paymentDetails.isTaldaVel && sdk.transaction().paymentDetails.link().isNotEmpty()) {
            if (sdk.transaction().paymentDetails.paymentId.isNotEmpty()) {
                sdk.mPaymentCallback.onTaldaVelResult(sdk.transaction().paymentDetails.link())
                return
            }
        }
        // Example: with lastUpdate at 10:00:00 and fpsAfterTime 60000, this gives 10:01:00. Before
        // that time the user sees the next-try time and no status check runs.
        val currentTimeMillis = fpsTimestamp + DBHelper.timingMillis.fpsAfterTime
        if ((sdk.lastUpdate != null) && (currentTimeMillis > CommonUtils2.currentTimeMillis())) {
            val dateFormatStr = sdk.resources().getString("datetime_format")
            val dateFormat = SimpleDateFormat(
                dateFormatStr,
                TroikaSDKHelper.currentLocale()
            )
            sdk.mPaymentCallback.onPayError(
                sdk.resources().formatString(
                    "fps_next_try_error",
                    dateFormat.format(Date(currentTimeMillis))
                )
            )
            return
        }

        sdk.statusHandler().check(sdk.transaction().paymentDetails, callback)
    }

}
