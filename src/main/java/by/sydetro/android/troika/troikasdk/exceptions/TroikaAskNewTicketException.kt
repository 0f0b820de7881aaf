/*
 * Exception that logs itself and its message through Timber as an error when constructed.
 */
package by.sydetro.android.troika.troikasdk.exceptions

import timber.log.Timber

class TroikaAskNewTicketException(message: String?) : Exception(message) {

    init {
        val errorCode = SDKErrorCode.OK
        Timber.e(this, message)
    }
}
