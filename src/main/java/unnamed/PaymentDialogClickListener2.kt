/*
 * Each mode dismisses the dialog, may set a flag or lower a retry counter on the fragment, then
 * finishes the top-up; mode 2 instead reloads tickets only while a transaction is active.
 */
package unnamed

import android.content.DialogInterface
import by.sydetro.android.troika.app.payment.PaymentFragment

/** Dialog button handler for [PaymentFragment]; [mode] selects the action. */
class PaymentDialogClickListener2(val fragment: PaymentFragment, val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                dialog.dismiss()
                // The flag is set before finishTopUp runs, so that call already sees it.
                fragment.alertShown = true
                fragment.finishTopUp()
            }
            1 -> {
                dialog.dismiss()
                fragment.serverErrorRetries--
                fragment.finishTopUp()
            }
            2 -> {
                dialog.dismiss()
                // Modes 2 and 3 both use up an internet-error retry, but only mode 2 reloads
                // tickets.
                fragment.internetErrorRetries--
                if (fragment.checkTransactionActive()) fragment.ticketViewModel.loadTickets(fragment)
            }
            3 -> {
                dialog.dismiss()
                fragment.internetErrorRetries--
                fragment.finishTopUp()
            }
            else -> {
                dialog.dismiss()
                fragment.finishTopUp()
            }
        }
    }
}
