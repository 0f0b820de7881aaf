package by.sydetro.android.troika.troikasdk.http

import by.sydetro.android.troika.troikasdk.http.models.OfferResponse
import by.sydetro.android.troika.troikasdk.salepointbridge.LastOfferHttpCallback

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Forwards the last offer response or the failure untouched to LastOfferHttpCallback. Delivery
 * always moves onto the networkIO executor first.
 */
class LastOfferCallback(private val core: HTTPCore,
                        private val callback: LastOfferHttpCallback) : Callback<OfferResponse> {
    override fun onFailure(call: Call<OfferResponse>, t: Throwable) {
        core.executors.networkIO().execute { callback.onFailure(t) }
    }

    override fun onResponse(call: Call<OfferResponse>, response: Response<OfferResponse>) {
        core.executors.networkIO().execute { callback.onResponse(response) }
    }
}
