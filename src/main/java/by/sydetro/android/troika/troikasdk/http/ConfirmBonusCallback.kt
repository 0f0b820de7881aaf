/*
 * Passes the result of the bonus confirmation call, whose body is a nullable String, to a
 * ConfirmBonusHttpCallback through HttpResponseRunnable or NetworkErrorRunnable on the networkIO
 * executor.
 */
package by.sydetro.android.troika.troikasdk.http

import by.sydetro.android.troika.troikasdk.salepointbridge.ConfirmBonusHttpCallback

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

import unnamed.HttpResponseRunnable
import unnamed.NetworkErrorRunnable

class ConfirmBonusCallback(private val core: HTTPCore,
                           private val callback: ConfirmBonusHttpCallback) : Callback<String?> {
    override fun onFailure(call: Call<String?>, t: Throwable) {
        core.executors.networkIO.execute(NetworkErrorRunnable(callback, core, t, 0))
    }

    /**
     * Runs for error statuses too; the runnable gets the whole Response and the Call.
     */
    override fun onResponse(call: Call<String?>, response: Response<String?>) {
        @Suppress("UNCHECKED_CAST")
        core.executors.networkIO.execute(HttpResponseRunnable(response, callback as HTTPService.Callback<Any>, core, call, 0))
    }
}
