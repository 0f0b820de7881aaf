/*
 * Handles page events of the SDK's payment WebView and turns them into payment state changes and
 * callbacks on the shared TroikaSDK instance. onPageFinished records lastUrl, and
 * onReceivedHttpError later compares against it, so only an HTTP error for the last finished
 * main-frame page fails the payment. A URL containing "payOk" marks the session Payed and starts
 * the payment timer when the page starts, and notifies onPayOk when it finishes. SSL errors are
 * resolved against the SDK's own certificate sources.
 */
package by.sydetro.android.troika.troikasdk

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import by.sydetro.android.troika.troikasdk.exceptions.PaymentRecurrentException
import by.sydetro.android.troika.troikasdk.exceptions.PaymentUnknownException
import by.sydetro.android.troika.troikasdk.utils.CertUtil
import timber.log.Timber

/**
 * Подключение коллбэков для WebView в настройках SDK
 */
internal class SetupWebViewClient(
    private val source: TroikaSDK
) : WebViewClient() {
    override fun onPageFinished(view: WebView, url: String) {
        super.onPageFinished(view, url)
        // Stored before anything else so that onReceivedHttpError can match later main-frame
        // errors against this exact URL string.
        source.lastUrl = url

        Timber.tag("setupWebView").d("onPageFinished $url")
        source.writeLog("setupWebView","onPageFinished $url")

        // This is a plain substring match, so "payOk" anywhere in the URL, including its query,
        // triggers onPayOk. By this point onPageStarted has already marked the session Payed for
        // the same URL.
        if (url.contains("payOk")) {
            source.mPaymentCallback.onPayOk()
        }
    }

    override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
        // The status change and timer start happen before the server check below, whatever that
        // check's outcome.
        if (url.contains("payOk")) {
            with(source.transaction().sessionStatus) {
                transactionStatus = TransactionStatus.Payed
            }
            source.startTimer(TimerType.paymentTimer, source.mPaymentCallback)
        }
        Timber.tag("setupWebView").d("onPageStarted $url favicon=$favicon")
        source.writeLog("setupWebView","onPageStarted $url favicon=$favicon")

        // the default page start handling only runs once the server check has passed
        source.checkServerAndRun(
            "setupWebView",
            false,
            true,
            true,
            { super.onPageStarted(view, url, favicon) },
            object : SDKService.Callback {
                // A failed check is only logged here, and no payment callback is notified.
                override fun onError(error: Exception) {
                    source.writeLog("setupWebView", "onPageStarted $url: $error")
                }
            },
            true
        )
    }

    /**
     * This overload only logs: no payment state changes and no callback fires.
     */
    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String,
        failingUrl: String
    ) {
        Timber.tag("setupWebView")
            .e("onReceivedError: error on open $failingUrl. $errorCode - $description.")
        source.writeLog("setupWebView","onReceivedError: error on open $failingUrl. $errorCode - $description.")
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse
    ) {
        super.onReceivedHttpError(view, request, errorResponse)
        // Subresource failures and errors for any URL other than the last finished page are
        // ignored. For example, a 404 on an image does nothing beyond super.
        if (request.isForMainFrame && request.url.toString() == source.lastUrl) {
            val mimeType = errorResponse.mimeType
            val encoding = errorResponse.encoding
            val statusCode = errorResponse.statusCode
            val reasonPhrase = errorResponse.reasonPhrase
            val responseHeaders = errorResponse.responseHeaders.entries
            val inputStream = errorResponse.data
            val requestHeaders = request.requestHeaders
            val url = request.url
            val lastUrl = source.lastUrl

            val errorMessage = "onReceivedHttpError: mimeType: $mimeType; " +
                    "\n                            encoding: $encoding; statusCode: $statusCode" +
                    "; \n                            reasonPhrase - $reasonPhrase" +
                    "; mResponseHeaders: $responseHeaders" +
                    "; \n                            inputStream - $inputStream" +
                    "; request - $requestHeaders; url - $url; lastUrl - $lastUrl"

            Timber.tag("setupWebView").e(errorMessage)
            source.writeLog("setupWebView","onReceivedHttpError: $errorMessage")
            val errorText = source.getParam("write_ticket_user_error")
            with(source.transaction().sessionStatus) {
                // Resets the session to Started and clears the stored payment email before the
                // error is reported.
                transactionStatus = TransactionStatus.Started
            }
            source.clearPaymentEmail()
            // The status code picks the exception. A 404 gives PaymentRecurrentException, while a
            // 503 or any code outside 400..599 (e.g. 302) gives PaymentUnknownException carrying
            // the order number.
            source.mPaymentCallback.onError(
                when(errorResponse.statusCode) {
                    in 400..499 -> {
                        PaymentRecurrentException(errorText)
                    }
                    in 500..599 -> {
                        PaymentUnknownException(errorText, source.transaction().paymentDetails.orderNumber)
                    }
                    else -> {
                        PaymentUnknownException(errorText, source.transaction().paymentDetails.orderNumber)
                    }
                }
            )
            // Records operation code 221 with the full diagnostic message, with the callback's
            // session id appended on a new line.
            source.writeOperation(
                source.cardNumber, 221, source.domainsHierarchy.currentDc,
                additionalInfo = errorMessage + "\n" + source.mPaymentCallback.getSessionId()
            )
        }
    }

    override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
        Timber.tag("setupWebView").d("onReceivedSslError $error")
        Timber.tag("setupWebView").d("onReceivedSslError ${source.lastUrl}")
        Timber.w(source.lastUrl)

        // Each configured certificate source is tried in turn, and the first one that verifies the
        // failing chain lets the load proceed.
        for (certStream in TroikaSDKHelper.certServers) {
            // A source that throws while its trust manager is built or verified is skipped
            // silently, and the next one is tried.
            try {
                if (CertUtil.verifyCertificate(
                        view,
                        handler,
                        error,
                        CertUtil.createTrustManagerFactory(certStream)
                    )
                ) {
                    handler.proceed()
                    return
                }
            } catch (ignored: Exception) {
            }
        }

        // Reached when no source verified, including when certServers is empty, so the load is
        // aborted.
        handler.cancel()
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError
    ) {
        // Logs the error description only; as with the other overload, payment state is untouched.
        super.onReceivedError(view, request, error)
        Timber.tag("setupWebView").e("onReceivedError: error - ${error.description}")
        source.writeLog("setupWebView","onReceivedError: error - ${error.description}")
    }

    companion object {
        const val DEFAULT_ZERO = 0
    }
}
