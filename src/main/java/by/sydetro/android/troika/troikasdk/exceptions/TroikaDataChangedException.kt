package by.sydetro.android.troika.troikasdk.exceptions

import timber.log.Timber

class TroikaDataChangedException(message: String?) : Exception(message) {

    init {
        val errorCode = SDKErrorCode.OK
        val log = Timber.tag("DataChanged")
        // Logged at error level under the DataChanged tag whenever constructed.
        log.e(this, message)
    }
}
