package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.db.data.SessionItem
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.exceptions.PaymentRecurrentException
import by.sydetro.android.troika.troikasdk.exceptions.ServerErrorException
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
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
        sdk.statusDisplay.hide()
        sdk.isUnwrittenTicketPending = false
        // Network errors keep the transaction type; any other error resets it to Empty.
        if (e !is NetworkException) {
            sdk.salePointTransaction().sessionStatus.transactionType = TransactionType.Empty
        }

        // A recurrent payment error switches to FPS and queries the order status, keeping any
        // order id already set; the restore is still reported failed.
        if (e is PaymentRecurrentException) {
            sdk.sessionItem = sessionItem
            sdk.salePointTransaction().paymentDetails.paymentType =
                PaymentType.FPS
            if (sdk.salePointTransaction().paymentDetails.orderId.isEmpty()) {
                sdk.salePointTransaction().paymentDetails.orderId = sessionItem.orderId
            }
            sdk.getOrderStatus(orderStatusCallback, false)
        } else if (e is ServerErrorException && sdk.salePointTransaction().paymentDetails.isFpsPayment) {
            sdk.salePointTransaction().sessionStatus.status = TransactionStatus.Canceled
            restoreCallback.onRestoreStarted()
            return
        }

        restoreCallback.onRestoreFailed(e)
    }

    override fun onResult(result: Tickets): Unit = with(sdk) {
        timers.cancelTimer(TimerType.getUnwrittenTicketTimer)
        statusDisplay.hide()
        // A canceled session stops here without calling either restore callback.
        if (salePointTransaction().sessionStatus.isCanceled) {
            return
        }
        // Taken from the saved session item, not from the current card data.
        val source = getUidFrom(this@GetUnwrittenTicketCallback.sessionItem)

        // An empty ticket list is only logged; processing continues.
        if (availableTickets().isEmpty()) {
            DBHelper.log(
                sdk,
                "ERROR",
                "AvailableTickets after getUnconfirmed is null"
            )

        }

        getOrderStatus(orderStatusCallback, false)
        clearTickets()
        val cMap = createCardMap(salePointTransaction().cardData.cardMap)
        applyCardMap(cMap, false)
            ticketResult =
                createTicketResult(cMap).apply {
                    this.source = source
                }
        updateAmount(
            salePointTransaction().paymentDetails.amount,
            salePointTransaction().paymentDetails.currency
        )
        // Outside write mode the index stays 0, so the status becomes Payed rather than
        // TicketWriteStarted.
        val index =
            if (isWriteMode()) Utility.prepareWriteData(salePointTransaction()) else 0
        salePointTransaction().sessionStatus.status =
            if (index > 0) TransactionStatus.TicketWriteStarted else TransactionStatus.Payed
        // The total is two steps plus three per sector, e.g. 16 sectors gives 1 + 1 + 48 = 50.
        salePointTransaction().sessionStatus.updateProgress(
            index,
            (1 + 1 + 3 * salePointTransaction().ticketData.card.sectors.size)
        )

        DBHelper.log(sdk, "NOTICE",
            "getUnconfirmed - uid is '${HexUtils.toHexString(salePointTransaction().transactionUid())}' " +
                    "('${HexUtils.toHexString(salePointTransaction().cardData.uid())}'?:" +
                    "'${HexUtils.toHexString(TroikaSDKHelper.uidSnapshot)}'), " +
                    "Changed Data: ${formatArray(salePointTransaction().ticketData.sectorsBytes)}")

        restoreCallback.onRestoreStarted()
    }
}
