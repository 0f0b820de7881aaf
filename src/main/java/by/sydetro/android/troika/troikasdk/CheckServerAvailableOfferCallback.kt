/*
 * Once an offer arrives, the server check is rerun with the stored URL, flags, retry action and
 * callback, and `true` as the last argument. A failure is handed to the callback always as a
 * `NetworkException`.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.http.models.OfferResponse

class CheckServerAvailableOfferCallback(
    val troikaSdk: TroikaSDK, val serverUrl: String?, val flagC: Boolean,
    val flagD: Boolean,
    val flagE: Boolean,
    val retryAction: Runnable,
    val callback: SDKService.Callback
) : SDKService.OfferCallback {

    override fun onOffer(offer: OfferResponse) {
        troikaSdk.checkServerAndRun(
            serverUrl,
            flagC,
            flagD,
            flagE,
            retryAction,
            callback,
            true
        )
    }

    override fun onError(e: Exception) {
        // A `NetworkException` passes through unchanged; any other error is wrapped with
        // `top_up_server_not_responding`, keeping its message and cause.
        val error = e as? NetworkException ?: NetworkException(
            e.message,
            e, NetworkException.TypeError.top_up_server_not_responding, ""
        )
        callback.onError(error)
    }
}
