/*
 * Exception that keeps the transaction status response for handlers; its message is always the
 * isTransactionPreCanceled text.
 */
package by.sydetro.android.troika.troikasdk.exceptions

import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusResponse

class CancelPurchaseException(val transactionStatus: TransactionStatusResponse) :
    Exception("isTransactionPreCanceled = true") {
    init {
        val code = SDKErrorCode.OK
    }
}
