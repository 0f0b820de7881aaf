/*
 * Creating this exception logs it and its message as an error tagged DataChanged.
 */
package by.sydetro.android.troika.troikasdk.exceptions

import timber.log.Timber

class TroikaDataChangedException(message: String?) : Exception(message) {

    init {
        val errorCode = SDKErrorCode.OK
        Timber.tag("DataChanged").e(this, message)
    }
}
