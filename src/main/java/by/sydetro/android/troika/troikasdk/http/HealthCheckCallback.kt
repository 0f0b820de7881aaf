/*
 * Delivers the keep-alive reply requested by HTTPCore.checkHealth to its caller by queuing
 * HttpResponseRunnable or NetworkErrorRunnable on the networkIO executor.
 */
package by.sydetro.android.troika.troikasdk.http

import by.sydetro.android.troika.troikasdk.http.models.BaseResponse

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.HttpResponseRunnable
import unnamed.NetworkErrorRunnable

class HealthCheckCallback(private val core: HTTPCore,
                          private val callback: HTTPService.Callback<BaseResponse<String>>) : Callback<BaseResponse<String?>?> {
    override fun onFailure(call: Call<BaseResponse<String?>?>, t: Throwable) {
        core.executors.networkIO.execute(NetworkErrorRunnable(callback, core, t, 0))
    }

    /**
     * Retrofit's body type allows a null body and null data while the callback declares
     * BaseResponse<String>; the cast to Callback<Any> bridges the two without a runtime check.
     */
    override fun onResponse(call: Call<BaseResponse<String?>?>, response: Response<BaseResponse<String?>?>) {
        @Suppress("UNCHECKED_CAST")
        core.executors.networkIO.execute(HttpResponseRunnable(response, callback as HTTPService.Callback<Any>, core, call, 0))
    }
}
