/*
 * Message-only exception; the init block adds no fields to it.
 */
package by.sydetro.android.troika.troikasdk.exceptions

class CheckConfirmException(message: String) :
        Exception(message) {
    init {
        val code = SDKErrorCode.OK
    }
}
