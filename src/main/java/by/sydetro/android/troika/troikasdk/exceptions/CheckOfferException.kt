/*
 * Exception with just a message; no cause is attached.
 */
package by.sydetro.android.troika.troikasdk.exceptions

class CheckOfferException(message: String) :
        Exception(message) {
    init {
        val code = SDKErrorCode.OK
    }
}
