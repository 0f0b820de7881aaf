/*
 * Exception carrying a caller's message with no extra state or logging.
 */
package by.sydetro.android.troika.troikasdk.exceptions

class NotValidException(message: String) :
        Exception(message) {
    init {
        val code = SDKErrorCode.OK
    }
}
