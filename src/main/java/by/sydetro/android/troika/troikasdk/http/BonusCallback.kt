package by.sydetro.android.troika.troikasdk.http

import by.sydetro.android.troika.troikasdk.http.models.BonusGetResponse
import by.sydetro.android.troika.troikasdk.salepointbridge.BonusHttpCallback

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Forwards the bonus response or the failure untouched to BonusHttpCallback. Delivery always moves
 * onto the networkIO executor first.
 */
class BonusCallback(private val core: HTTPCore,
                    private val callback: BonusHttpCallback) : Callback<BonusGetResponse> {
    override fun onFailure(call: Call<BonusGetResponse>, t: Throwable) {
        core.executors.networkIO().execute { callback.onFailure(t) }
    }

    override fun onResponse(call: Call<BonusGetResponse>, response: Response<BonusGetResponse>) {
        core.executors.networkIO().execute { callback.onResponse(response) }
    }
}
