/*
 * Exception carrying a message; construction neither logs nor stores anything more.
 */
package by.sydetro.android.troika.troikasdk.exceptions

class TagOutdatedException(message: String):
        Exception(message) {
    init {
        val code = SDKErrorCode.OK
    }
}
