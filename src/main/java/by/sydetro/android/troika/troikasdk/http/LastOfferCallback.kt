/*
 * Routes the outcome of the last offer request to a GetLastOfferHttpCallback by queuing a runnable
 * that carries either the response or the throwable.
 */
package by.sydetro.android.troika.troikasdk.http

import by.sydetro.android.troika.troikasdk.http.models.OfferResponse
import by.sydetro.android.troika.troikasdk.salepointbridge.GetLastOfferHttpCallback

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.HttpResponseRunnable
import unnamed.NetworkErrorRunnable

/**
 * Forwards the last offer response or the failure untouched to GetLastOfferHttpCallback. Delivery
 * always moves onto the networkIO executor first.
 */
class LastOfferCallback(private val core: HTTPCore,
                        private val callback: GetLastOfferHttpCallback) : Callback<OfferResponse> {
    /**
     * Reached when no HTTP reply exists, for example on connection loss or a body that could not
     * be converted to OfferResponse.
     */
    override fun onFailure(call: Call<OfferResponse>, t: Throwable) {
        core.executors.networkIO.execute(NetworkErrorRunnable(callback, core, t, 0))
    }

    /**
     * Error statuses arrive here too, so HttpResponseRunnable receives both successful and failed
     * replies.
     */
    override fun onResponse(call: Call<OfferResponse>, response: Response<OfferResponse>) {
        @Suppress("UNCHECKED_CAST")
        core.executors.networkIO.execute(HttpResponseRunnable(response, callback as HTTPService.Callback<Any>, core, call, 0))
    }
}
