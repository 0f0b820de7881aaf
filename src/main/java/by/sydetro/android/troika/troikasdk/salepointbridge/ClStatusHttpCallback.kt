/*
 * Handles the server's reply to a read request for the given body and routes it through the
 * bridge. On success, bridge.handleResponse receives the response, the true flag and two
 * runnables: one built from bridge, body and callback, the other from bridge, callback and the
 * response. On error, the exception goes straight to the caller.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse
import by.sydetro.android.troika.troikasdk.http.models.ClReadResponse
import com.google.gson.internal.LinkedTreeMap
import unnamed.SessionStatusHandler
import unnamed.SwitchRunnable

/**
 * Completion handler for a read request on the given body. It passes true to handleResponse,
 * while the feedback callbacks here pass false.
 */
class ClStatusHttpCallback(
        private val bridge: SalePointBridgeImpl,
        private val body: ClReadResponse.Body,
        private val callback: SalePoint.SalePointCallback<Tickets>
) : HTTPService.Callback<BaseResponse<LinkedTreeMap<String, Any>>> {

    override fun onSuccess(response: BaseResponse<LinkedTreeMap<String, Any>>) {
        // Both runnables capture this callback's own body and callback, so whichever one
        // handleResponse runs reports to the same caller.
        bridge.handleResponse(response, true,
                SwitchRunnable(16, bridge, body, callback),
                SessionStatusHandler(bridge, callback, response, 1)
        )
    }

    /**
     * Unlike most callbacks in this package, this one does not call delayTransaction before
     * passing the error on.
     */
    override fun onError(e: Exception) {
        callback.onError(e)
    }
}
