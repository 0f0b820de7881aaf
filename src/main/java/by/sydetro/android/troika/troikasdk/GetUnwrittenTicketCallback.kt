/*
 * Handles the sale point's answer when restoring an unwritten ticket. Both paths cancel the
 * unwritten-ticket timer and stop card reading. The error path clears the pending flag and may
 * fall back to an order status check or a canceled restore. The success path rebuilds ticket info
 * from the read sectors, prepares the write data and reports the restore as started. Order status
 * results go to the given silent callback, while the restore outcome goes to restoreCallback.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.data.PaymentDetails.PaymentType
import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.db.data.SessionItem
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.exceptions.PaymentRecurrentException
import by.sydetro.android.troika.troikasdk.exceptions.ServerErrorException
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.salepointbridge.TransactionType
import by.sydetro.android.troika.troikasdk.utils.HexUtils
import by.sydetro.android.troika.troikasdk.utils.Utility

internal class GetUnwrittenTicketCallback(
    private val sdk: TroikaSDK,
    private val sessionItem: SessionItem,
    private val orderStatusCallback: SilentOrderStatusCallback,
    private val restoreCallback: SDKService.RestoreTicketCallback
) : SalePoint.SalePointCallback<Tickets> {
    override fun onError(e: Exception) {
        sdk.timers.cancelTimer(TimerType.getUnwrittenTicketTimer)
        sdk.stopCardReadingFlag()
        sdk.unwrittenTicketPending = false
        // Only non-network errors reset the transaction type to Empty.
        if (e !is NetworkException) {
            sdk.transaction().sessionStatus.transactionType = TransactionType.Empty
        }

        // A recurrent payment error switches the SDK to this session item and sets the payment
        // type to fps. It fills a missing order number from the item and checks the order status,
        // then still falls through to onRestoreFailed.
        if (e is PaymentRecurrentException) {
            sdk.sessionItem = sessionItem
            sdk.transaction().paymentDetails.paymentType =
                PaymentType.fps
            if (sdk.transaction().paymentDetails.orderNumber.isEmpty()) {
                sdk.transaction().paymentDetails.orderNumber = sessionItem.orderId
            }
            sdk.getOrderStatus(orderStatusCallback, false)
        } else if (e is ServerErrorException && sdk.transaction().paymentDetails.isFpsOrSberOnline) {
            sdk.transaction().sessionStatus.transactionStatus = TransactionStatus.Canceled
            restoreCallback.onRestoreStarted()
            return
        }

        restoreCallback.onRestoreFailed()
    }

    override fun onResult(result: Tickets): Unit = with(sdk) {
        timers.cancelTimer(TimerType.getUnwrittenTicketTimer)
        stopCardReadingFlag()
        // A transaction that is already Canceled ends here without notifying restoreCallback.
        if (transaction().sessionStatus.transactionStatus == TransactionStatus.Canceled) {
            return
        }
        // The qualified this is needed because sdk also has a sessionItem property; this item's
        // uid becomes the ticket result's source.
        val source = this@GetUnwrittenTicketCallback.sessionItem.uid

        // An empty list is only logged, and the restore continues.
        if (availableTickets.isEmpty()) {
            writeLog(
                "ERROR",
                "AvailableTickets after getUnconfirmed is null"
            )

        }

        // Order status is requested before the ticket list is cleared and rebuilt from the read
        // sectors.
        getOrderStatus(orderStatusCallback, false)
        clearTickets()
        val cards = parseTicketsData(transaction().sessionData.readSectors)
        updateTicketsInfo(cards, false)
            ticketResult =
                createTicketResult(cards).apply {
                    this.source = source
                }
        // Copies the transaction's amount into the SDK-level payment details.
        paymentDetails.amount = transaction().paymentDetails.amount
        // The index is 0 when there are no sectors. Any positive index sets TicketWriteStarted;
        // otherwise the status is Payed.
        val index =
            if (transaction().sessionData.hasSectors()) Utility.prepareWriteData(transaction()) else 0
        transaction().sessionStatus.transactionStatus =
            if (index > 0) TransactionStatus.TicketWriteStarted else TransactionStatus.Payed
        // Progress is the index as an integer percentage of 2 + 3 steps per sector. With 4 sectors
        // the total is 14, so an index of 7 gives 7 * 100 / 14 = 50.
        transaction().sessionStatus.progress =
            index * 100 / (1 + 1 + 3 * transaction().sessionData.ticketBody.sectors.size)

        writeLog("NOTICE",
            "getUnconfirmed - uid is '${HexUtils.toHexString(transaction().getTagUid())}' " +
                    "('${HexUtils.toHexString(TroikaSDKHelper.tagUid)}'?:" +
                    "'${HexUtils.toHexString(TroikaSDKHelper.lastUid)}'), " +
                    "Changed Data: ${transaction().sessionData.sectorsData.toTypedArray<Any?>().formatArray()}")

        restoreCallback.onRestoreStarted()
    }
}
