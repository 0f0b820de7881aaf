package by.sydetro.android.troika.troikasdk.http

import by.sydetro.android.troika.troikasdk.http.models.BaseResponse
import by.sydetro.android.troika.troikasdk.salepointbridge.IsServerAvailableHttpCallback

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Relays health check results unchanged to IsServerAvailableHttpCallback, on networkIO rather than
 * Retrofit's callback thread, which is the main thread on Android.
 */
class HealthCheckCallback(private val core: HTTPCore,
                          private val callback: IsServerAvailableHttpCallback) : Callback<BaseResponse<String>> {
    override fun onFailure(call: Call<BaseResponse<String>>, t: Throwable) {
        core.executors.networkIO().execute { callback.onFailure(t) }
    }

    override fun onResponse(call: Call<BaseResponse<String>>, response: Response<BaseResponse<String>>) {
        core.executors.networkIO().execute { callback.onResponse(response) }
    }
}
