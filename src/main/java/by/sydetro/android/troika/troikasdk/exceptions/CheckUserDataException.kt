/*
 * Exception that stores only the message passed to its constructor.
 */
package by.sydetro.android.troika.troikasdk.exceptions

class CheckUserDataException(message: String) :
        Exception(message) {
    init {
        val code = SDKErrorCode.OK
    }
}
