package by.sydetro.android.troika.troikasdk.exceptions

import timber.log.Timber

/**
 * Constructing it calls Timber.tag(...).f with this exception and the response text. The message may
 * be null.
 */
class PaymentRecurrentException(message: String?) : Exception(message) {
    init {
        Timber.tag("PaymentRecurrentException").e(this, "response: $message")
        val code = SDKErrorCode.OK
    }
}
