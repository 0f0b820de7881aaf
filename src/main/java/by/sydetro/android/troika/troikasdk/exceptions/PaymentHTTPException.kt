/*
 * Exception whose message may be null, passed through unchanged to Exception.
 */
package by.sydetro.android.troika.troikasdk.exceptions

class PaymentHTTPException(message: String?) : Exception(message)
