/*
 * Handles the result of a card top-up payment request made through a WebView and turns each
 * outcome into a call on the SDK's payment callback. Both the error and success paths start by
 * cancelling the payment timer. An error either retries through sdk.pay, or is logged, cleared
 * from the transaction, and sorted by its message text into a recurrent, HTTP or unknown payment
 * exception. A success is handled by priority: a bank error message first, then an HTML page
 * passed to a background task, then a transaction id that leads to sdk.getTicket. The
 * transaction's paymentDetails and sessionStatus are shared state that both paths read and reset.
 */
package by.sydetro.android.troika.troikasdk

import android.webkit.WebView

import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.exceptions.PaymentHTTPException
import by.sydetro.android.troika.troikasdk.exceptions.PaymentRecurrentException
import by.sydetro.android.troika.troikasdk.exceptions.PaymentUnknownException
import by.sydetro.android.troika.troikasdk.exceptions.ResponseException
import by.sydetro.android.troika.troikasdk.exceptions.TopUpIsBlockedException
import by.sydetro.android.troika.troikasdk.http.models.PayCardResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.utils.HexUtils

import org.json.JSONException
import org.json.JSONObject

import unnamed.ActionRunnable2
import unnamed.SdkTaskRunnable

/**
 * Holds the WebView so that a retry, a delayed action or the HTML task can run against the same
 * view that started the payment.
 */
class PayCallback(private val sdk: TroikaSDK, private val webView: WebView) :
    SalePoint.CancelCallback<PayCardResponse> {
    /**
     * Every path through this method ends in exactly one call on sdk.mPaymentCallback, except the
     * not-responding retry, which reports nothing and starts the payment again.
     */
    override fun onError(e: Exception) {
        sdk.timers.cancelTimer(TimerType.paymentTimer)
        // Only this network error type is retried. The method returns before anything is logged,
        // so the retried attempt reports its own outcome.
        if (e is NetworkException && e.typeError === NetworkException.TypeError.top_up_service_not_responding) {
            sdk.pay(webView)
            return
        }
        // The log entry holds the hex form of the current tag UID and the payment session id on a
        // second line, so a failed top-up can be traced to one card and session.
        sdk.writeOperation(
            sdk.cardNumber,
            5,
            sdk.domainsHierarchy.currentDc,
            "topUp for uid ${HexUtils.toHexString(sdk.transaction().getTagUid())}\n${sdk.mPaymentCallback.getSessionId()}"
        )
        sdk.clearPaymentEmail()
        sdk.handleException(e, sdk.mPaymentCallback, true)
        // The failed transaction id is cleared so that a later step cannot treat this attempt as
        // still pending. The redirectUrl is kept because PaymentUnknownException below reads it.
        sdk.transaction().paymentDetails.apply {
            transactionId = ""
        }
        // errorText stays empty when the exception has no message, because neither branch nor the
        // catch assigns it in that case.
        var errorText = ""
        try {
            // A message containing "{" is read as a JSON body and only its errorMessage field is
            // used. optString gives an empty string when the field is missing. For example,
            // {"errorMessage":"authorization_failed"} gives errorText authorization_failed.
            if (e.message?.contains("{") == true) {
                val json = JSONObject(e.message!!)
                errorText = json.optString("errorMessage")
            } else {
                if (e.message is String)
                    errorText = e.message ?: ""
            }
        } catch (jsonException: JSONException) {
            if (e.message is String)
                errorText = e.message ?: ""
        }
        val errorCallback = sdk.mPaymentCallback
        // Error texts found in this list are reported as recurrent payment errors
        val errorCodes =
            "rejected_by_inspector, \u041e\u0442\u043a\u043b\u043e\u043d\u0435\u043d\u043e \u0441\u0435\u0440\u0432\u0438\u0441\u043e\u043c \u043f\u0440\u043e\u0442\u0438\u0432\u043e\u0434\u0435\u0439\u0441\u0442\u0432\u0438\u044f \u043c\u043e\u0448\u0435\u043d\u043d\u0438\u0447\u0435\u0441\u0442\u0432\u0443, preauthorization_failed, \u041e\u0448\u0438\u0431\u043a\u0430 \u043f\u0440\u0435\u0434\u0430\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u0438 (3DS), authorization_failed, \u041e\u0448\u0438\u0431\u043a\u0430 \u0430\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u0438 \u043f\u043b\u0430\u0442\u0435\u0436\u0430 \u0443 \u043f\u0440\u043e\u0432\u0430\u0439\u0434\u0435\u0440\u0430, authorization_failed:unknown, \u041d\u0435\u0438\u0437\u0432\u0435\u0441\u0442\u043d\u0430\u044f \u043e\u0448\u0438\u0431\u043a\u0430 \u0430\u0432\u0442\u043e\u0440\u0438\u0437\u0430\u0446\u0438\u0438, authorization_failed:merchant_blocked, \u041c\u0435\u0440\u0447\u0430\u043d\u0442 \u0437\u0430\u0431\u043b\u043e\u043a\u0438\u0440\u043e\u0432\u0430\u043d, authorization_failed:operation_blocked, \u041e\u043f\u0435\u0440\u0430\u0446\u0438\u044f \u043f\u043b\u0430\u0442\u0435\u0436\u0430 \u0437\u0430\u0431\u043b\u043e\u043a\u0438\u0440\u043e\u0432\u0430\u043d\u0430, authorization_failed:account_not_found, \u0410\u043a\u043a\u0430\u0443\u043d\u0442 \u043d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d, authorization_failed:account_blocked, \u0410\u043a\u043a\u0430\u0443\u043d\u0442 \u0437\u0430\u0431\u043b\u043e\u043a\u0438\u0440\u043e\u0432\u0430\u043d, authorization_failed:account_stolen, \u0410\u043a\u043a\u0430\u0443\u043d\u0442 \u0443\u043a\u0440\u0430\u0434\u0435\u043d, authorization_failed:insufficient_funds, \u041d\u0435 \u0445\u0432\u0430\u0442\u0430\u0435\u0442 \u0441\u0440\u0435\u0434\u0441\u0442\u0432, authorization_failed:processing_deadline_reached, \u0418\u0441\u0442\u0435\u043a\u043b\u043e \u0432\u0440\u0435\u043c\u044f \u0432\u044b\u043f\u043e\u043b\u043d\u0435\u043d\u0438\u044f \u043f\u043b\u0430\u0442\u0435\u0436\u0430, authorization_failed:account_limit_exceeded, \u041f\u0440\u0435\u0432\u044b\u0448\u0435\u043d \u043b\u0438\u043c\u0438\u0442 \u043d\u0430 \u0441\u0447\u0435\u0442\u0435 \u043f\u043b\u0430\u0442\u0435\u043b\u044c\u0449\u0438\u043a\u0430, authorization_failed:account_limit_exceeded:unknown, \u041f\u0440\u0435\u0432\u044b\u0448\u0435\u043d \u043b\u0438\u043c\u0438\u0442 \u043d\u0430 \u0441\u0447\u0435\u0442\u0435 \u043f\u043b\u0430\u0442\u0435\u043b\u044c\u0449\u0438\u043a\u0430, authorization_failed:account_limit_exceeded:amount, \u041f\u0440\u0435\u0432\u044b\u0448\u0435\u043d \u043b\u0438\u043c\u0438\u0442 \u043d\u0430 \u0441\u0443\u043c\u043c\u0443 \u043d\u0430 \u0441\u0447\u0435\u0442\u0435 \u043f\u043b\u0430\u0442\u0435\u043b\u044c\u0449\u0438\u043a\u0430, authorization_failed:account_limit_exceeded:number, \u041f\u0440\u0435\u0432\u044b\u0448\u0435\u043d \u043b\u0438\u043c\u0438\u0442 \u043d\u0430 \u043a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e \u043f\u043e\u043f\u044b\u0442\u043e\u043a \u043d\u0430 \u0441\u0447\u0435\u0442\u0435 \u043f\u043b\u0430\u0442\u0435\u043b\u044c\u0449\u0438\u043a\u0430, authorization_failed:provider_limit_exceeded, \u041f\u0440\u0435\u0432\u044b\u0448\u0435\u043d \u043b\u0438\u043c\u0438\u0442 \u043d\u0430 \u043c\u0435\u0440\u0447\u0430\u043d\u0442\u0430 \u0443 \u043f\u0440\u043e\u0432\u0430\u0439\u0434\u0435\u0440\u0430, authorization_failed:account_limit_exceeded:unknown, \u041f\u0440\u0435\u0432\u044b\u0448\u0435\u043d \u043b\u0438\u043c\u0438\u0442 \u043d\u0430 \u043c\u0435\u0440\u0447\u0430\u043d\u0442\u0430 \u0443 \u043f\u0440\u043e\u0432\u0430\u0439\u0434\u0435\u0440\u0430, authorization_failed:account_limit_exceeded:amount, \u041f\u0440\u0435\u0432\u044b\u0448\u0435\u043d \u043b\u0438\u043c\u0438\u0442 \u043d\u0430 \u0441\u0443\u043c\u043c\u0443 \u043d\u0430 \u043c\u0435\u0440\u0447\u0430\u043d\u0442\u0430 \u0443 \u043f\u0440\u043e\u0432\u0430\u0439\u0434\u0435\u0440\u0430, authorization_failed:account_limit_exceeded:number, \u041f\u0440\u0435\u0432\u044b\u0448\u0435\u043d \u043b\u0438\u043c\u0438\u0442 \u043d\u0430 \u043a\u043e\u043b\u0438\u0447\u0435\u0441\u0442\u0432\u043e \u043f\u043e\u043f\u044b\u0442\u043e\u043a \u043d\u0430 \u043c\u0435\u0440\u0447\u0430\u043d\u0442\u0430 \u0443 \u043f\u0440\u043e\u0432\u0430\u0439\u0434\u0435\u0440\u0430, authorization_failed:payment_tool_rejected, \u041f\u043b\u0430\u0442\u0451\u0436\u043d\u044b\u0439 \u0438\u043d\u0442\u0440\u0443\u043c\u0435\u043d\u0442 \u043e\u0442\u043a\u043b\u043e\u043d\u0451\u043d, authorization_failed:payment_tool_rejected:unknown, \u041d\u0435\u0438\u0437\u0432\u0435\u0441\u0442\u043d\u044b\u0439 \u043f\u043b\u0430\u0442\u0451\u0436\u043d\u044b\u0439 \u0438\u043d\u0442\u0440\u0443\u043c\u0435\u043d\u0442, authorization_failed:payment_tool_rejected:bank_card_rejected, \u0411\u0430\u043d\u043a\u043e\u0432\u0441\u043a\u0430\u044f \u043a\u0430\u0440\u0442\u0430 \u043e\u0442\u043a\u043b\u043e\u043d\u0435\u043d\u0430, authorization_failed:payment_tool_rejected:bank_card_rejected:unknown, \u0411\u0430\u043d\u043a\u043e\u0432\u0441\u043a\u0430\u044f \u043a\u0430\u0440\u0442\u0430 \u043e\u0442\u043a\u043b\u043e\u043d\u0435\u043d\u0430 \u043f\u043e \u043d\u0435\u0438\u0437\u0432\u0435\u0441\u0442\u043d\u043e\u0439 \u043f\u0440\u0438\u0447\u0438\u043d\u0435, authorization_failed:payment_tool_rejected:bank_card_rejected:card_number_invalid, \u041d\u0435\u0432\u0435\u0440\u043d\u044b\u0439 \u043d\u043e\u043c\u0435\u0440 \u043a\u0430\u0440\u0442\u044b, authorization_failed:payment_tool_rejected:bank_card_rejected:card_expired, \u0418\u0441\u0442\u0451\u043a \u0441\u0440\u043e\u043a \u0434\u0435\u0439\u0441\u0442\u0432\u0438\u044f \u043a\u0430\u0440\u0442\u044b, authorization_failed:payment_tool_rejected:bank_card_rejected:card_holder_invalid, \u041d\u0435\u0432\u0435\u0440\u043d\u044b\u0439 \u0432\u043b\u0430\u0434\u0435\u043b\u0435\u0446 \u043a\u0430\u0440\u0442\u044b, authorization_failed:payment_tool_rejected:bank_card_rejected:cvv_invalid, \u041d\u0435\u0432\u0435\u0440\u043d\u044b\u0439 CVV \u043a\u043e\u0434, authorization_failed:payment_tool_rejected:bank_card_rejected:issuer_not_found, \u0411\u0430\u043d\u043a-\u044d\u043c\u0438\u0442\u0435\u043d\u0442 \u043d\u0435 \u043d\u0430\u0439\u0434\u0435\u043d, authorization_failed:security_policy_violated, \u041d\u0430\u0440\u0443\u0448\u0435\u043d\u0438\u044f \u043f\u043e\u043b\u0438\u0442\u0438\u043a\u0438 \u0431\u0435\u0437\u043e\u043f\u0430\u0441\u043d\u043e\u0441\u0442\u0438, authorization_failed:temporarily_unavailable, \u0412\u0440\u0435\u043c\u0435\u043d\u043d\u0430\u044f \u043d\u0435\u0434\u043e\u0441\u0442\u0443\u043f\u043d\u043e\u0441\u0442\u044c \u0442\u0440\u0435\u0442\u044c\u0438\u0445 \u0441\u0442\u043e\u0440\u043e\u043d, authorization_failed:rejected_by_issuer, \u041e\u0442\u043a\u043b\u043e\u043d\u0435\u043d\u043e \u0431\u0430\u043d\u043a\u043e\u043c-\u044d\u043c\u0438\u0442\u0435\u043d\u0442\u043e\u043cNa schete karty nedostatochno sredstv dlja vypolnenija operatsii, Karta nedejstvitel'na, Internal antifraud check failed, please see log, Can't create card token, Count success operations exceeds day limit, MCC group 3"
        // The match is a substring test against one long string, so any fragment of it counts.
        // "authorization_failed" or "MCC group 3" matches, while "read timed out" does not. An
        // empty errorText is contained in every string, so it always takes the recurrent path.
        if (!errorCodes.contains(errorText)) {
            // An AlbaFatalError is reported as recurrent even when its text is not in the list,
            // because it skips both the HTTP and unknown branches.
            if (TroikaSDKHelper.getExceptionName(e) != "AlbaFatalError") {
                val errorNetworkEnds = arrayOf(
                    "connect",
                    "http",
                    "timed out",
                    "Apache",
                    "Unable to resolve host"
                )
                // Text that is not in the list is checked for network-like fragments. For example,
                // "read timed out" contains "timed out" and becomes a PaymentHTTPException.
                if (errorNetworkEnds.any { errorText.contains(it) }) {
                    errorCallback.onError(
                        PaymentHTTPException(
                            errorText
                        )
                    )
                    return
                }
                // Any other text becomes an unknown payment error. It carries the redirectUrl left
                // in paymentDetails, which the reset above did not clear.
                errorCallback.onError(
                    PaymentUnknownException(
                        errorText,
                        sdk.transaction().paymentDetails.redirectUrl
                    )
                )
                return
            }
        }
        errorCallback.onError(PaymentRecurrentException(errorText))
    }

    /**
     * Every branch either reports through mPaymentCallback or moves the flow on to a background
     * task, a posted action or ticket retrieval.
     */
    fun onSuccess(response: PayCardResponse) {
        val timers = sdk.timers
        val hierarchy = sdk.domainsHierarchy
        timers.cancelTimer(TimerType.paymentTimer)
        // A blocked session stops the flow before any operation is logged or any response field is
        // stored.
        if (sdk.transaction().sessionStatus.isBlocked) {
            sdk.mPaymentCallback.onError(TopUpIsBlockedException())
            return
        }
        sdk.writeOperation(
            sdk.cardNumber,
            70,
            hierarchy.currentDc,
            sdk.mPaymentCallback.getSessionId()
        )
        val transactionId = response.transactionid
        val html = response.html
        val errMsg = response.errMsg
        // The transaction id is stored before the branch is chosen, and a null id becomes an empty
        // string. The errMsg branch clears it again.
        sdk.transaction().paymentDetails.transactionId = transactionId ?: ""
        // The order of checks is errMsg first, then html, then transactionId. When
        // bankErrorIgnored is set, a non-empty errMsg is ignored and the html or transactionId is
        // used instead.
        if (!TroikaSDKHelper.bankErrorIgnored && !errMsg.isNullOrEmpty()) {
            // After a bank error, the transaction id and redirect URL are cleared and the status
            // goes back to Started, so the payment can be attempted again from the beginning.
            sdk.mPaymentCallback.onPayError(errMsg)
            sdk.transaction().paymentDetails.transactionId = ""
            sdk.transaction().paymentDetails.redirectUrl = ""
            sdk.transaction().sessionStatus.transactionStatus = TransactionStatus.Started
        } else if (!html.isNullOrEmpty()) {
            // A hidden page posts an ActionRunnable2 on sdk.handler after 100 ms. A visible page
            // instead logs an operation. In both cases the HTML is then passed on below.
            if (response.isHidden) {
                sdk.handler.postDelayed(ActionRunnable2(8, sdk, webView), 100L)
            } else {
                sdk.writeOperation(
                    sdk.cardNumber,
                    61,
                    hierarchy.currentDc,
                    sdk.mPaymentCallback.getSessionId()
                )
            }
            val isHidden = response.isHidden
            // The HTML and its hidden flag are handled on the networkIO executor, so this callback
            // returns without waiting for that work to finish.
            sdk.appExecutors.networkIO.execute(
                SdkTaskRunnable(
                    sdk,
                    webView,
                    html,
                    isHidden,
                    3
                )
            )
        } else if (!transactionId.isNullOrEmpty()) {
            // The extra operation is logged only when a recurrent order id is present. Ticket
            // retrieval follows either way.
            if (sdk.transaction().paymentDetails.recurrentOrderId.isNotEmpty()) {
                sdk.writeOperation(
                    sdk.cardNumber,
                    71,
                    hierarchy.currentDc,
                    sdk.mPaymentCallback.getSessionId()
                )
            }
            sdk.getTicket()
        } else {
            // This is reached only when errMsg cannot be used and both html and transactionId are
            // null or empty.
            sdk.mPaymentCallback.onError(ResponseException("pay(). transactionId is empty."))
        }
    }
}
