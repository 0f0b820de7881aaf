/*
 * Exception carrying a message; construction adds no logging or fields.
 */
package by.sydetro.android.troika.troikasdk.exceptions

class MustUpdateException(message: String) :
        Exception(message) {
    init {
        val code = SDKErrorCode.OK
    }
}
