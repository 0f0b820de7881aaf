/*
 * Logs requestUUID with the message at debug level when constructed; the UUID itself is not
 * stored.
 */
package by.sydetro.android.troika.troikasdk.exceptions

import timber.log.Timber

class PaymentUnknownException(message: String, requestUUID: String): Exception(message) {

    init {
        val code = SDKErrorCode.OK
        Timber.tag("PaymentUnknownException").d("$requestUUID: $message")
    }
}
