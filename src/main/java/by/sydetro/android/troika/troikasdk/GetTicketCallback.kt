package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.exceptions.TopUpIsBlockedException
import by.sydetro.android.troika.troikasdk.exceptions.TransactionCanceledException
import by.sydetro.android.troika.troikasdk.exceptions.TroikaErrorException
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.utils.HexUtils

/**
 * Both replies stop the get-ticket timer first, so it cannot fire after the sale point has
 * answered.
 */
internal class GetTicketCallback(
    private val sdk: TroikaSDK
) : SalePoint.SalePointCallback<String> {
    override fun onError(e: Exception) {
        sdk.timers.cancelTimer(TimerType.getTicketTimer)

        // In write mode an error is neither logged nor finishes the payment from here.
        if (!sdk.isWriteMode()) {
            if (e is TroikaErrorException) {
                // Only a TroikaErrorException marks the session PreCanceled; other errors leave
                // its status unchanged.
                sdk.salePointTransaction().sessionStatus.status = TransactionStatus.PreCanceled
            }
            DBHelper.log(
                sdk, "NOTICE", "Get a ticket exception ${e.message.orEmpty()}"
            )

            sdk.finishPayment(e, sdk.mPaymentCallback, true)
        }
    }

    override fun onResult(result: String): Unit = with(sdk) {
        val recurrentOrderRequired = domainsHierarchy

        timers.cancelTimer(TimerType.getTicketTimer)

        // A blocked top-up is reported ahead of the cancel check and skips the amount update at
        // the end.
        if (salePointTransaction().sessionStatus.topUpBlocked) {
            mPaymentCallback.onError(TopUpIsBlockedException())
            return
        }

        if (salePointTransaction().sessionStatus.isCanceled) {
            mPaymentCallback.onError(TransactionCanceledException("Transaction was canceled"))
        } else {
            // History entry 7 is written only for recurrent orders, before entry 6, which every
            // issued ticket gets.
            if (salePointTransaction().paymentDetails.recurrentOrderId.isNotEmpty()) {
                DBHelper.logHistory(
                    sdk, orderNumber,
                    7,
                    recurrentOrderRequired.getCurrentDc()
                )
            }
            DBHelper.logHistory(
                sdk, orderNumber, 6,
                recurrentOrderRequired.getCurrentDc(),
                deviceSpecialInfo = "topUp for uid ${HexUtils.toHexString(salePointTransaction().ticketData.uid)}"
            )

            DBHelper.log(sdk, "NOTICE", "Got a ticket", result)

            salePointTransaction().sessionStatus.updateTicket(
                salePointTransaction().ticketData.ticketNumber,
                salePointTransaction().ticketData.card
            )
            mPaymentCallback.onRecoveryPayment()
        }

        // Runs for both canceled and issued tickets.
        updateAmount(salePointTransaction().paymentDetails.amount,
            salePointTransaction().paymentDetails.currency)
    }
}
