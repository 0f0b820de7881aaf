/*
 * Adapts Retrofit's callback for the bonus reply to a GetBonusHttpCallback by wrapping each
 * outcome in a runnable built with this HTTPCore.
 */
package by.sydetro.android.troika.troikasdk.http

import by.sydetro.android.troika.troikasdk.http.models.BonusGetResponse
import by.sydetro.android.troika.troikasdk.salepointbridge.GetBonusHttpCallback

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.HttpResponseRunnable
import unnamed.NetworkErrorRunnable

/**
 * Forwards the bonus response or the failure untouched to GetBonusHttpCallback. Delivery always moves
 * onto the networkIO executor first.
 */
class BonusCallback(private val core: HTTPCore,
                    private val callback: GetBonusHttpCallback) : Callback<BonusGetResponse?> {
    /**
     * Retrofit calls this when no HTTP response was obtained, for example after an I/O error or an
     * exception while decoding the body.
     */
    override fun onFailure(call: Call<BonusGetResponse?>, t: Throwable) {
        core.executors.networkIO.execute(NetworkErrorRunnable(callback, core, t, 0))
    }

    /**
     * Retrofit calls this for every HTTP response, error statuses included, so non-2xx replies
     * also reach HttpResponseRunnable.
     */
    override fun onResponse(call: Call<BonusGetResponse?>, response: Response<BonusGetResponse?>) {
        @Suppress("UNCHECKED_CAST")
        core.executors.networkIO.execute(HttpResponseRunnable(response, callback as HTTPService.Callback<Any>, core, call, 0))
    }
}
