/*
 * Handles a payment dialog button by dismissing the dialog and then passing the ticket service to
 * the payment fragment's next step. The step is chosen by kind: 0 and 1 check the date alert, 2
 * the zone alert, 3 the lifetime, 4 and 5 proceed with the service, and any other value checks the
 * time alert. The step depends only on kind, not on which button was pressed.
 */
package unnamed

import android.content.DialogInterface
import by.sydetro.android.troika.app.payment.PaymentFragment
import by.sydetro.android.troika.troikasdk.data.TicketAvailableService

class PaymentDialogClickListener3(
    val paymentFragment: PaymentFragment,
    val ticketAvailableService: TicketAvailableService,
    val kind: Int,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                // The dialog is dismissed before the fragment runs its next step, which may show
                // another alert.
                dialog.dismiss()
                paymentFragment.checkDateAlert(ticketAvailableService)
                return
            }
            1 -> {
                dialog.dismiss()
                paymentFragment.checkDateAlert(ticketAvailableService)
                return
            }
            2 -> {
                dialog.dismiss()
                paymentFragment.checkZoneAlert(ticketAvailableService)
                return
            }
            3 -> {
                dialog.dismiss()
                paymentFragment.checkLifetime(ticketAvailableService)
                return
            }
            4 -> {
                dialog.dismiss()
                paymentFragment.proceedWithService(ticketAvailableService)
                return
            }
            5 -> {
                dialog.dismiss()
                paymentFragment.proceedWithService(ticketAvailableService)
                return
            }
            else -> {
                dialog.dismiss()
                paymentFragment.checkTimeAlert(ticketAvailableService)
                return
            }
        }
    }
}
