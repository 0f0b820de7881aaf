/*
 * Turns the server's answer to an order request into the next payment step, and handles a failed
 * order request. It also handles a failed order request. onResult first stores the order number,
 * acquirer and redirect URL in sdk.transaction().paymentDetails, logs the operation and tells the
 * app the order exists. It then picks exactly one route by payment type and session state, and
 * every route ends the method. All state is read from and written to the shared transaction held
 * by sdk. BuyTicketOrderCallback and later status checks read the redirect URL, paymentId and
 * sdk.lastUpdate that are written here.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.data.PaymentDetails.PaymentType
import android.content.ComponentName
import android.content.Intent
import android.webkit.WebView
import androidx.activity.result.ActivityResultLauncher

import by.sydetro.android.troika.app.payment.AppPaymentCallback
import by.sydetro.android.troika.troikasdk.db.data.SessionItem
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.exceptions.PaymentRecurrentException
import by.sydetro.android.troika.troikasdk.exceptions.UserException
import by.sydetro.android.troika.troikasdk.http.models.OrderResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.utils.HexUtils
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper

import java.util.Date

import org.json.JSONException
import org.json.JSONObject

import timber.log.Timber

import unnamed.DispatchRunnable

/**
 * Handles the created order. The result is routed in this order: FPS, TaldaVel, blocked session,
 * Recovery, Free, ClientBankPay, PciDss, and finally web payment.
 */
class BuyTicketCallback constructor(
    val webView: WebView,
    val paymentCallback: AppPaymentCallback,
    val sdk: TroikaSDK
) : SalePoint.SalePointCallback<OrderResponse> {

    /**
     * When the top-up service does not respond, the order is not treated as failed and the flow
     * switches to topUpWithPayment. Any other error is passed to sdk.handleException.
     */
    override fun onError(e: Exception) {
        if (e is NetworkException && e.typeError == NetworkException.TypeError.top_up_service_not_responding) {
            sdk.topUpWithPayment(webView, paymentCallback)
        } else {
            // The saved payment email is kept for recovery payments, so a retried recovery can
            // still use it.
            if (sdk.transaction().paymentDetails.paymentType != PaymentType.recovery)
                sdk.clearPaymentEmail()
            sdk.handleException(e, sdk.mPaymentCallback, true)
        }
    }

    override fun onResult(result: OrderResponse) {
        val hierarchy = sdk.domainsHierarchy

        sdk.transaction().paymentDetails.orderNumber = result.orderId
        sdk.transaction().paymentDetails.acquire = result.acquire.orEmpty()
        sdk.transaction().paymentDetails.redirectUrl = result.url.orEmpty()

        val d = SessionItem(
            0, sdk.transaction().sessionId,
            sdk.transaction().paymentDetails.orderNumber, "", "", "", "", HexUtils.toHexString(sdk.transaction().getTagUid())
        )
        // Records the previous session id, but only when the session data holds a non-empty id
        // that differs from the current transaction's.
        if (sdk.transaction().sessionData.sessionId.isNotEmpty() && (sdk.transaction().sessionData.sessionId != sdk.transaction().sessionId)) {
            sdk.transaction().lastSessionId = sdk.transaction().sessionData.sessionId
        }

        // Persists the current DC id from the domain hierarchy before the operation is logged with
        // the same value.
        DBHelper.prefs.editSettings().putInt(PreferenceHelper.PreferencesKeys.dcIdKey.name, hierarchy.currentDc).apply()
        sdk.writeOperation(
            sdk.cardNumber,
            5,
            hierarchy.currentDc,
            additionalInfo = "topUp for uid ${HexUtils.toHexString(sdk.transaction().getTagUid())}\n${sdk.mPaymentCallback.getSessionId()}"
        )

        // The app is told about the order before any payment route runs, so it learns of the order
        // even when a route below fails.
        with(paymentCallback) { onOrderProcessed(sdk.transaction().sessionId, sdk.transaction().paymentDetails.orderNumber) }
        sdk.transaction().sessionStatus.isActive = false

        // The FPS route succeeds only when the response carries an fps block and an Activity is
        // present to open the link from.
        if (sdk.transaction().paymentDetails.isFpsOrSberOnline) {
            val fps: OrderResponse.FPS? = result.fps
            val deepLink: String?
            val errType: String?
            val errMessage: String?
            if ((fps != null) && (sdk.transaction().paymentDetails.activity != null)) {
                deepLink = fps.deepLink
                sdk.transaction().paymentDetails.paymentId = fps.paymentId
                // amount defaults to "0.0" only when it is null.
                sdk.transaction().paymentDetails.amount = sdk.transaction().paymentDetails.amount ?: "0.0"
                if ((deepLink != null) && deepLink.isNotEmpty()) {
                    sdk.transaction().paymentDetails.redirectUrl = deepLink
                    sdk.transaction().sessionStatus.transactionStatus = TransactionStatus.Started
                    sdk.lastUpdate = Date()
                    // An https link is opened for the chosen bank's package. Any other scheme goes
                    // through the app chooser.
                    if (sdk.transaction().paymentDetails.getSchemedRedirectUrl().startsWith("https")) {
                        TroikaSDK.openDeepLinkForPackage(
                            sdk,
                            sdk.transaction().paymentDetails.activity !!,
                            sdk.transaction().paymentDetails.getSchemedRedirectUrl(),
                            sdk.transaction().paymentDetails.fpsItem.bankPackage
                        )
                    } else {
                        TroikaSDK.openDeepLinkChooser(
                            sdk,
                            sdk.transaction().paymentDetails.activity !!,
                            sdk.transaction().paymentDetails.getSchemedRedirectUrl()
                        )
                    }
                    // lastUpdate and the Started status set above mark when the deep link was
                    // issued. BuyTicketOrderCallback.onProcess later uses that time to throttle
                    // retries.
                    return
                } else {
                    // With no deep link, the server's error code decides the text. Fatal codes use
                    // the configured fatal text and listed warning codes show the server's own
                    // message. Any other code, including a null one because contains(null) is
                    // false, uses the generic fps_error text.
                    val errorCodeWarnings = arrayOf("53", "206", "224", "225", "252", "99", "101", "1006", "1012", "1013", "1014", "1015", "1030", "1033", "1034", "1035", "1036", "1037", "1038", "1039", "1040", "1041", "1042", "1043", "1051", "1054", "1057", "1065", "1082", "1089", "1091", "1096")
                    val errorCodeFatal = arrayOf("9999", "231", "3", "3001")
                    errType = fps.errorCode
                    errMessage = when {
                        errorCodeFatal.contains(errType) -> sdk.getParam("fps_fatal_error")
                        errorCodeWarnings.contains(errType) -> fps.errorMessage!!
                        else -> sdk.getParam("fps_error")
                    }
                    sdk.clearPaymentEmail()
                    sdk.mPaymentCallback.onError(UserException(errMessage))
                    return
                }
            } else {
                // Unlike the error path above, this path does not clear the payment email.
                sdk.mPaymentCallback.onError(UserException(sdk.getParam("fps_empty_error")))
                return
            }
        } else if (sdk.transaction().paymentDetails.isTaldaVel()) {
            val taldaVel: OrderResponse.TaldaVel? = result.taldaVel
            val deepLink: String?
            val errType: String?
            val errMessage: String?
            if (taldaVel != null) {
                deepLink = taldaVel.deepLink
                errType = taldaVel.errorCode
                errMessage = taldaVel.errorMessage
                sdk.transaction().paymentDetails.paymentId = taldaVel.paymentId
                sdk.transaction().paymentDetails.amount = sdk.transaction().paymentDetails.amount ?: "0.0"
                // deepLink is used without a null check, so taldaVel.deepLink is a non-null String.
                if (deepLink.isNotEmpty()) {
                    sdk.transaction().paymentDetails.redirectUrl = deepLink
                    sdk.transaction().sessionStatus.transactionStatus = TransactionStatus.Started
                    sdk.lastUpdate = Date()
                    // The app gets the deep link for TaldaVel and opens it itself, unlike FPS,
                    // where the SDK opens it.
                    sdk.mPaymentCallback.onTaldaVelResult(deepLink)
                    return
                } else {
                    val errorCodeWarnings = arrayOf("53", "206", "224", "225", "252", "99", "101", "1006", "1012", "1013", "1014", "1015", "1030", "1033", "1034", "1035", "1036", "1037", "1038", "1039", "1040", "1041", "1042", "1043", "1051", "1054", "1057", "1065", "1082", "1089", "1091", "1096")
                    val errorCodeFatal = arrayOf("9999", "231", "3", "3001")
                    // Same classification as in the FPS branch, but with the TaldaVel texts.
                    val message = if (errorCodeFatal.contains(errType)) {
                        sdk.getParam("sber_pay_fatal_error")
                    } else if (errorCodeWarnings.contains(errType)) {
                        errMessage!!
                    } else {
                        sdk.getParam("sber_pay_error")
                    }

                    sdk.clearPaymentEmail()
                    sdk.mPaymentCallback.onError(UserException(message))
                    return
                }
            } else {
                sdk.mPaymentCallback.onError(UserException(sdk.getParam("sber_pay_empty_error")))
                return
            }
        }

        // Only non-FPS, non-TaldaVel payments reach this point, because every branch above returns.
        if (sdk.transaction().sessionStatus.isBlocked) {
            val ex = PaymentRecurrentException("Transaction blocked")
            sdk.handleException(ex, sdk.mPaymentCallback, true)
            return
        }

        if (sdk.transaction().paymentDetails.paymentType == PaymentType.recovery) {
            sdk.mPaymentCallback.onRecoveryPayment()
            return
        }

        // For free tickets the amount must match "0.+", that is "0" followed by at least one
        // character. For example "0.0" and "0.00" lead straight to getTicket, while "0" alone does
        // not match and falls through to the later routes.
        if ((sdk.transaction().paymentDetails.paymentType == PaymentType.free) && "0.+".toRegex().matches(sdk.transaction().paymentDetails.amount)) {
            sdk.getTicket()
            return
        }

        // When client bank pay is allowed, this route always ends at the final return. If there is
        // no launcher, or no listed app matches the current package, nothing is launched and web
        // payment is not started either.
        if ((sdk.transaction().paymentDetails.paymentType == PaymentType.clientBankPay) && TroikaSDKHelper.clientBankPayAllowed)  {
            val helper = sdk.fpsHelper
            (sdk.transaction().paymentDetails.clientBankPaymentLauncher as ActivityResultLauncher<Intent>?) ?. let {
                if (TroikaSDKHelper.clientBankPayAllowed) {

                    val currentApp = sdk.getAppContext().packageName
                    // Registers this app's payment activity name, "<package>.PaymentActivity", in
                    // the shared host map before the bank app list is scanned.
                    Constants.hostPackageMap[currentApp] = "$currentApp.PaymentActivity"

                    // Only the clientBankApps entry whose package_name equals the running app's
                    // own package is used. A JSON error while reading the entry or building the
                    // ticket is logged, and onResult then returns.
                    val packages = helper.clientBankApps
                    for (index in 0 until packages.length()) {
                        val app = packages.opt(index) as JSONObject
                        val packageName = app.optString("package_name")
                        if (packageName == currentApp) {

                            val amount = sdk.transaction().paymentDetails.amount
                            sdk.transaction().paymentDetails.amount = amount

                            val packInfo: JSONObject = try {
                                helper.clientBankApps.getJSONObject(index)
                            } catch (e: JSONException) {
                                Timber.e(e)
                                return
                            }

                            if (packInfo.isNull("package_name")) {
                                return@let
                            }

                            val ticket: JSONObject = try {
                                // Fills in a missing service name from the service id, so the
                                // ticket payload always carries a name.
                                if (sdk.transaction().paymentDetails.serviceName.isEmpty())
                                    sdk.transaction().paymentDetails.serviceName = sdk.getTicketName(sdk.transaction().paymentDetails.serviceId)
                                JSONObject()
                                    .put("order_id", sdk.transaction().paymentDetails.orderNumber)
                                    .put("bank_url", sdk.transaction().paymentDetails.redirectUrl ?: "")
                                    .put("amount", sdk.transaction().paymentDetails.amount)
                                    .put("email", sdk.transaction().paymentDetails.email)
                                    .put("ticket_code", sdk.selectAvailableTicket().ticketCode)
                                    .put("service_id", sdk.transaction().paymentDetails.serviceId)
                                    .put("troika_card_number", sdk.cardNumber)
                                    .put("service_name", sdk.transaction().paymentDetails.serviceName)
                            } catch (e: JSONException) {
                                Timber.e(e)
                                return
                            }

                            // Builds an explicit intent with action "<package>.PAYMENT" and a
                            // component made of the entry's package and activity. The ticket JSON
                            // is passed as a string extra named "ticket".
                            val intent = Intent()
                                .setAction("${packInfo.optString("package_name", "")}.PAYMENT")
                                .addCategory(Intent.CATEGORY_DEFAULT)
                                .setComponent(
                                    ComponentName(
                                        packInfo.optString("package_name", ""),
                                        packInfo.optString("activity", "")
                                    )
                                )
                                .putExtra("ticket", ticket.toString())
                            // The result returns through whichever ActivityResultLauncher the
                            // caller registered in paymentDetails, not through this callback.
                            it.launch(intent)
                            return
                        }
                    }
                }
            }
            return
        }

        if (sdk.transaction().paymentDetails.paymentType == PaymentType.pci_dss) {
            val paymentDetails = sdk.transaction().paymentDetails
            val callback = OpenPaymentFormCallback(sdk, webView)
            // Asks the server for the payment form only after the server check passes.
            // OpenPaymentFormCallback, which holds the same WebView, handles the form.
            sdk.checkServerAndRun("getPaymentForm", false, true, true, DispatchRunnable(1, sdk, paymentDetails, callback), callback, true)
            return
        }
        // The default web route starts the payment timer first, so the timeout also covers the
        // page loaded by sdk.pay.
        val timerType = TimerType.paymentTimer
        sdk.startTimer(timerType, sdk.mPaymentCallback)
        sdk.pay(webView)
    }
}
