package by.sydetro.android.troika.troikasdk.exceptions

import timber.log.Timber

/**
 * percent stays 0 unless it is given. Values under 90 also reach the Timber.w call.
 */
open class ReadCardException : Exception {
    var percent: Int = 0

    constructor(message: String, percent: Int) : super(message) {
        if (percent < 90) Timber.tag("offline_read_log").w(message)
        val code = SDKErrorCode.OK
        this.percent = percent
    }

    constructor(message: String) : super(message)
}
