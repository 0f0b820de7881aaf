/*
 * Exception that keeps only message and host; request and response are used once, in an untagged
 * error log written when it is constructed.
 */
package by.sydetro.android.troika.troikasdk.exceptions

import by.sydetro.android.troika.troikasdk.http.models.BaseResponse
import timber.log.Timber

class ServerUnavailableException(message: String,
                                 request: String,
                                 response: BaseResponse<*>?,
                                 val host: String):
        Exception(message)  {
            init {
                Timber.e(this,
                        "\nrequest: $request \nresponse: $response")
            }
        }
