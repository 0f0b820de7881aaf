/*
 * Delivers a Retrofit response to an HTTPService callback. A successful response passes its body
 * to onSuccess. Any other response is turned into an exception by HTTPCore.toException, using the
 * response and the call's request, and goes to onError. Both branches are identical, so kind does
 * not change the outcome.
 */
package unnamed

import by.sydetro.android.troika.troikasdk.http.HTTPCore
import by.sydetro.android.troika.troikasdk.http.HTTPService
import okhttp3.Request
import retrofit2.Call
import retrofit2.Response

class HttpResponseRunnable(
    val response: Response<*>,
    val callback: HTTPService.Callback<Any>,
    val core: HTTPCore,
    val call: Call<*>,
    val kind: Int,
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                if (response.isSuccessful) {
                    val body = response.body()
                    // If a successful response has a null body, !! throws and neither callback is
                    // called.
                    callback.onSuccess(body!!)
                    return
                }
                val request: Request = call.request()
                callback.onError(HTTPCore.toException(core, response, request))
                return
            }
            else -> {
                if (response.isSuccessful) {
                    val body = response.body()
                    callback.onSuccess(body!!)
                    return
                }
                val request: Request = call.request()
                callback.onError(HTTPCore.toException(core, response, request))
                return
            }
        }
    }
}
