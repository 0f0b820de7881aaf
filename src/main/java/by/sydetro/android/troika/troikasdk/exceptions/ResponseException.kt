package by.sydetro.android.troika.troikasdk.exceptions

import timber.log.Timber

/**
 * Construction passes the possibly null message to Timber.tag(...).f with no throwable.
 */
class ResponseException(message: String?) : Exception(message) {
    init {
        val code = SDKErrorCode.OK
        Timber.tag("ResponseException").e(null as Throwable?, message)
    }
}
