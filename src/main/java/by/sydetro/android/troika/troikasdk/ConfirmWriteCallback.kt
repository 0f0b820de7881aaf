/*
 * Receives the sale point's write-stage notifications for a transaction status answer: session,
 * result, transaction error, delay, log and general error events. The start, finish, order and
 * adapter notifications need no handling here and are left empty.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.data.LogData
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint

import unnamed.CallbackAdapter2

internal class ConfirmWriteCallback: SalePoint.WriteCallback<TransactionStatusResponse> {

    override fun onSession(session_id: String, type: String) {
        throw NullPointerException()
    }

    override fun onResult(result: TransactionStatusResponse) {
        val recurrentData = TroikaSDK.buildRecurrentOrder(null, result)
        throw NullPointerException()
    }

    override fun onTransactionError(sessionId: String, orderId: String, type: String, stage: String?, exception: Exception, body: String?) {
        throw NullPointerException()
    }

    override fun onError(e: Exception) {
        throw NullPointerException()
    }

    override fun onLog(data: LogData) {
        data.type
        data.text
        data.data
        data.created
        data.sessionId
        data.orderId
        throw NullPointerException()
    }

    override fun onTransactionDelay(sessionId: String, orderId: String, type: String, e: Exception?, body: String?) {
        val message = e?.message
        TroikaSDKHelper.getExceptionName(e)
        throw NullPointerException()
    }



    /**
     * The lifecycle, order and adapter notifications below have no effect on this callback.
     */
    override fun onFinish() {
    }

    override fun onStart() {
    }

    override fun onOrder(session_id: String, order_id: String) {
    }

    override fun setAdapter(adapter: CallbackAdapter2?) {
    }
}
