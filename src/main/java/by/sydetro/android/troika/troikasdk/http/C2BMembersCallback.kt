/*
 * Hands the outcome of the C2B members request to a GetC2BMembersHttpCallback by queuing a
 * runnable that carries the response or the throwable.
 */
package by.sydetro.android.troika.troikasdk.http

import by.sydetro.android.troika.troikasdk.http.models.C2BResponse
import by.sydetro.android.troika.troikasdk.salepointbridge.GetC2BMembersHttpCallback

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.HttpResponseRunnable
import unnamed.NetworkErrorRunnable

/**
 * Forwards the C2B members response or the failure untouched to GetC2BMembersHttpCallback. Delivery
 * always moves onto the networkIO executor first.
 */
class C2BMembersCallback(private val core: HTTPCore,
                         private val callback: GetC2BMembersHttpCallback) : Callback<C2BResponse> {
    /**
     * Covers outcomes with no HTTP reply at all, such as connection errors or a body that could
     * not be converted.
     */
    override fun onFailure(call: Call<C2BResponse>, t: Throwable) {
        core.executors.networkIO.execute(NetworkErrorRunnable(callback, core, t, 0))
    }

    /**
     * A 4xx or 5xx reply also lands here, not in onFailure; the cast changes only the generic
     * argument, which is not checked at runtime.
     */
    override fun onResponse(call: Call<C2BResponse>, response: Response<C2BResponse>) {
        @Suppress("UNCHECKED_CAST")
        core.executors.networkIO.execute(HttpResponseRunnable(response, callback as HTTPService.Callback<Any>, core, call, 0))
    }
}
