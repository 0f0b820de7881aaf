/*
 * Carries the caller's message; no cause or other field is stored.
 */
package by.sydetro.android.troika.troikasdk.exceptions

class CheckUnconfirmedException(message: String) :
        Exception(message) {
    init {
        val code = SDKErrorCode.OK
    }
}
