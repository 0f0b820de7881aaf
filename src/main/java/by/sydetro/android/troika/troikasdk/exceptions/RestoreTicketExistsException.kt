/*
 * Exception carrying a message; it stores and logs nothing else.
 */
package by.sydetro.android.troika.troikasdk.exceptions

class RestoreTicketExistsException(message: String):
        Exception(message) {
    init {
        val code = SDKErrorCode.OK
    }
}
