/*
 * Handles the server's reply carrying a ticket body for the given order and ticket ids. Both paths
 * first clear the session's in-progress flag. A reply goes to bridge.handleResponse with two
 * runnables, and errors reach the callback unless their message marks a finished order.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse
import by.sydetro.android.troika.troikasdk.http.models.ClWriteResponse
import unnamed.SwitchRunnable
import unnamed.SwitchRunnable2

//handles the server reply with the ticket body
class GetTicketHttpCallback(private val bridge: SalePointBridgeImpl,
                            private val orderId: String,
                            private val ticketId: String,
                            private val callback: SalePoint.SalePointCallback<String>
) : HTTPService.Callback<BaseResponse<ClWriteResponse.Body>>{

    override fun onError(e: Exception) {
        // Cleared before anything else, so the flag is reset even when the error is dropped below.
        bridge.transaction.sessionStatus.inProgress = false
        // Messages containing "order with success/cancel status" (matched case-sensitively) are
        // dropped without telling the callback; an error with a null message always reaches it.
        if (e.message != null && e.message!!.contains("order with success/cancel status", false)) return
        callback.onError(e)
    }

    override fun onSuccess(result: BaseResponse<ClWriteResponse.Body>) {
        bridge.transaction.sessionStatus.inProgress = false
        // SwitchRunnable2 carries the order and ticket ids and SwitchRunnable(20) carries the
        // reply; bridge.handleResponse, called with the flag true, decides between them.
        bridge.handleResponse(
            result, true,
            SwitchRunnable2(17, bridge, orderId, ticketId, callback),
                SwitchRunnable(20, bridge, callback, result)
        )
    }

}
