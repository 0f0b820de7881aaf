package by.sydetro.android.troika.troikasdk.http

import by.sydetro.android.troika.troikasdk.http.models.C2BResponse
import by.sydetro.android.troika.troikasdk.salepointbridge.C2BMembersHttpCallback

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Forwards the C2B members response or the failure untouched to C2BMembersHttpCallback. Delivery
 * always moves onto the networkIO executor first.
 */
class C2BMembersCallback(private val core: HTTPCore,
                         private val callback: C2BMembersHttpCallback) : Callback<C2BResponse> {
    override fun onFailure(call: Call<C2BResponse>, t: Throwable) {
        core.executors.networkIO().execute { callback.onFailure(t) }
    }

    override fun onResponse(call: Call<C2BResponse>, response: Response<C2BResponse>) {
        core.executors.networkIO().execute { callback.onResponse(response) }
    }
}
