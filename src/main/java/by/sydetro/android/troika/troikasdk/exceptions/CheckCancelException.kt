/*
 * Exception holding the message given at construction and nothing else.
 */
package by.sydetro.android.troika.troikasdk.exceptions

class CheckCancelException(message: String) :
        Exception(message) {
    init {
        val code = SDKErrorCode.OK
    }
}
