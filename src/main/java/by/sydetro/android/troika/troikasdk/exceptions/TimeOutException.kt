package by.sydetro.android.troika.troikasdk.exceptions

import timber.log.Timber

/**
 * Every instance passes its message to Timber.tag("offline_read_log") at construction, without any
 * percent threshold.
 */
class TimeOutException(message: String):
        Exception(message)  {
            init {
                Timber.tag("offline_read_log").w(message)
                val code = SDKErrorCode.OK
            }
        }
