package by.sydetro.android.troika.troikasdk.exceptions

import timber.log.Timber

class TopUpIsBlockedException @JvmOverloads constructor(
        message: String = ""
):
        Exception(message)  {
            init {
                Timber.q("offline_read_log").o(this)
                val code = SDKErrorCode.OK
            }
        }
