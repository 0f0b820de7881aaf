/*
 * The message defaults to empty, @JvmOverloads adds a no-argument Java constructor, and
 * construction error-logs the exception.
 */
package by.sydetro.android.troika.troikasdk.exceptions

import timber.log.Timber

class TopUpIsBlockedException @JvmOverloads constructor(
        message: String = ""
):
        Exception(message)  {
            init {
                Timber.tag("offline_read_log").e(this)
                val code = SDKErrorCode.OK
            }
        }
