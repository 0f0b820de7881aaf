/*
 * Handles the sale point's reply to a ticket request during a payment. Both paths first cancel the
 * get-ticket timer. The error path reports the failure through the SDK's payment callback. The
 * result path logs the top-up, prepares the card change data and signals recovery. All state is
 * read from and written to the SDK's current transaction, so that transaction must be set up
 * before this callback fires.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.exceptions.TopUpIsBlockedException
import by.sydetro.android.troika.troikasdk.exceptions.TransactionCanceledException
import by.sydetro.android.troika.troikasdk.exceptions.TroikaErrorException
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.utils.HexUtils

class GetTicketCallback(
    private val sdk: TroikaSDK
) : SalePoint.SalePointCallback<String> {
    override fun onError(e: Exception) {
        sdk.timers.cancelTimer(TimerType.getTicketTimer)

        // Errors are reported only when no card write is pending. A TroikaErrorException also
        // marks the transaction PreCanceled before handleException is called with true.
        if (!sdk.transaction().sessionStatus.isWriteRequired) {
            if (e is TroikaErrorException) {
                sdk.transaction().sessionStatus.transactionStatus = TransactionStatus.PreCanceled
            }
            sdk.writeLog(
                "NOTICE", "Get a ticket exception ${e.message.orEmpty()}"
            )

            sdk.handleException(e, sdk.mPaymentCallback, true)
        }
    }

    override fun onResult(result: String): Unit = with(sdk) {
        val hierarchy = domainsHierarchy

        timers.cancelTimer(TimerType.getTicketTimer)

        // A blocked session ends here with TopUpIsBlockedException and skips the final setTicket
        // call.
        if (transaction().sessionStatus.isBlocked) {
            mPaymentCallback.onError(TopUpIsBlockedException())
            return
        }

        if (transaction().sessionStatus.isCancelRequested) {
            mPaymentCallback.onError(TransactionCanceledException("Transaction was canceled"))
        } else {
            // A non-empty recurrent order id adds an operation of type 7 before the type 6 top-up
            // operation; both are recorded against hierarchy.currentDc.
            if (transaction().paymentDetails.recurrentOrderId.isNotEmpty()) {
                writeOperation(
                    cardNumber,
                    7,
                    hierarchy.currentDc
                )
            }
            writeOperation(
                cardNumber, 6,
                hierarchy.currentDc,
                additionalInfo = "topUp for uid ${HexUtils.toHexString(transaction().getTagUid())}"
            )

            writeLog("NOTICE", "Got a ticket", result)

            // Change data is built from the read sectors and the ticket body before
            // onRecoveryPayment is invoked.
            transaction().sessionStatus.buildChangeData(
                transaction().sessionData.readSectors,
                transaction().sessionData.ticketBody
            )
            mPaymentCallback.onRecoveryPayment()
        }

        // This is reached after both the cancel branch and the success branch, so a canceled
        // transaction still stores its service id and amount.
        setTicket(transaction().paymentDetails.serviceId,
            transaction().paymentDetails.amount)
    }
}
