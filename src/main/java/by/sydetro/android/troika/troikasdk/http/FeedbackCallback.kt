/*
 * Bridges the feedback Retrofit call to a callback of the generic HTTPService.Callback type,
 * queuing both outcomes on HTTPCore's networkIO executor.
 */
package by.sydetro.android.troika.troikasdk.http

import by.sydetro.android.troika.troikasdk.http.models.FeedbackResponse

import retrofit2.Call
import retrofit2.Response

import unnamed.HttpResponseRunnable
import unnamed.NetworkErrorRunnable

class FeedbackCallback
/**
 *
 * @param core     HTTPCore
 * @param callback Call-back of old type
 */
constructor(private val core: HTTPCore, private val callback: HTTPService.Callback<*>) : retrofit2.Callback<FeedbackResponse<Any?>> {

    override fun onResponse(call: Call<FeedbackResponse<Any?>>, response: Response<FeedbackResponse<Any?>>) {

        // Both runnables in this class receive 1 as their last argument, where the bonus, offer
        // and health callbacks pass 0.
        @Suppress("UNCHECKED_CAST")
        core.executors.networkIO.execute(HttpResponseRunnable(response, callback as HTTPService.Callback<Any>, core, call, 1))

    }

    // Expression body: the failure is queued just like a response, and nothing runs on Retrofit's
    // callback thread.
    override fun onFailure(call: Call<FeedbackResponse<Any?>>, t: Throwable) = core.executors.networkIO.execute(NetworkErrorRunnable(callback, core, t, 1))

}
