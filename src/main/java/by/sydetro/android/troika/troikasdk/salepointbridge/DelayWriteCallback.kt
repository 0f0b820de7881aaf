/*
 * Adapts a write callback of any result type into one typed for TransactionStatusResponse, so a
 * status request can run with it while the wrapped caller still gets the stored error. Every event
 * is forwarded unchanged except onResult, which reports the stored exception through onError, and
 * setAdapter, which does nothing.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.data.LogData
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import unnamed.CallbackAdapter2

class DelayWriteCallback(
    private val callback: SalePoint.WriteCallback<*>,
    private val error: Exception
) :
    SalePoint.WriteCallback<TransactionStatusResponse> {

    /**
     * Whatever status the server returns, the wrapped callback gets the exception given at
     * construction, never the response, so the result itself is dropped.
     */
    override fun onResult(result: TransactionStatusResponse) {
        callback.onError(error)
    }

    override fun onStart() {
        callback.onStart()
    }

    override fun onFinish() {
        callback.onFinish()
    }

    override fun onAskNewTicket() {
        callback.onAskNewTicket()
    }

    override fun onCheckTicket() {
        callback.onCheckTicket()
    }

    /**
     * The adapter is not passed on to the wrapped callback.
     */
    override fun setAdapter(adapter: CallbackAdapter2?) {
    }

    override fun onTransactionDelay(
        sessionId: String,
        orderId: String,
        type: String,
        e: Exception?,
        body: String?
    ) {
        callback.onTransactionDelay(sessionId, orderId, type, e, body)
    }

    override fun onTransactionError(
        sessionId: String,
        orderId: String,
        type: String,
        stage: String?,
        exception: Exception,
        body: String?
    ) {
        callback.onTransactionError(sessionId, orderId, type, stage, exception, body)
    }

    override fun onError(e: Exception) {
        callback.onError(e)
    }

    override fun onLog(data: LogData) {
        callback.onLog(data)
    }

    override fun onOrder(session_id: String, order_id: String) {
        callback.onOrder(session_id, order_id)
    }

    override fun onSession(session_id: String, type: String) {
        callback.onSession(session_id, type)
    }

}
