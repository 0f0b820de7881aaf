package by.sydetro.android.troika.troikasdk.http.models

import by.sydetro.android.troika.troikasdk.ChangeDataStatus
import timber.log.Timber

/**
 * Returns a new list of the same size and order. Unattempted entries are rebuilt with status
 * NO_WRITE, and the rest pass through unchanged.
 */
fun List<TransactionStatusRequest.TransactionStatusBodyRequest.ChangeData>.convert(): List<TransactionStatusRequest.TransactionStatusBodyRequest.ChangeData> {
    val result: MutableList<TransactionStatusRequest.TransactionStatusBodyRequest.ChangeData> = ArrayList()
    for (element in this) {
        var element = element
        // If rebuilding throws, the original element is still added, so no entry is dropped.
        try {
            if (!element.recordAttempt) {
                element = TransactionStatusRequest.TransactionStatusBodyRequest.ChangeData(
                    element.blockNum, element.blockData, ChangeDataStatus.NO_WRITE
                )
            }
        } catch (ex: Exception) {
            Timber.tag("ex")
            Timber.e(ex, "transactionStatusBodyRequest prepare exception, change data: $this")
        }
        result.add(element)
    }
    return result
}
