/*
 * Exception holding a message given by its caller and nothing more.
 */
package by.sydetro.android.troika.troikasdk.exceptions

class TransactionCanceledException(message: String):
        Exception(message) {
    init {
        val code = SDKErrorCode.OK
    }
}
