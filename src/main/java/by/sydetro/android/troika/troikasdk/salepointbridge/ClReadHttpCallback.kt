/*
 * Handles the reply to a cl_read request for tickets. Before the reply goes to
 * bridge.handleResponse, stale session data is dropped when the server switches sessions. Errors
 * are forwarded to the caller, and then a new session is started.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse

import com.google.gson.internal.LinkedTreeMap

import unnamed.SessionStatusHandler
import unnamed.SwitchRunnable2

class ClReadHttpCallback(
    val bridge: SalePointBridgeImpl,
    val terminalId: String?,
    val sessionKey: String?,
    val callback: SalePoint.SalePointCallback<Tickets>
) : HTTPService.Callback<BaseResponse<LinkedTreeMap<String, Any>>> {
    override fun onSuccess(result: BaseResponse<LinkedTreeMap<String, Any>>) {
        if (result.sessionId.isNotEmpty()) {
            val transaction : SalePointTransaction = bridge.transaction
            // Extras, sectors, requests, change data and tickets are reset only when both ids are
            // non-empty and differ, so data from the old session is not mixed with the new one.
            if (transaction.sessionId.isNotEmpty() && transaction.sessionId != result.sessionId) {
                transaction.sessionData.extraList = mutableListOf()
                transaction.sessionData.sectorsData = mutableListOf()
                transaction.sessionData.requestList.clear()
                transaction.sessionData.changeDataList.clear()
                transaction.sessionData.tickets = Tickets()
            }
        }
        bridge.handleResponse(
            result,
            true,
            SwitchRunnable2(16, bridge, terminalId, sessionKey, callback),
            SessionStatusHandler(bridge, callback, result, 0)
        )
    }

    override fun onError(e: Exception) {
        // The callback hears of the error before the session is reset.
        callback.onError(e)
        bridge.transaction.startNewSession(null)
    }
}
