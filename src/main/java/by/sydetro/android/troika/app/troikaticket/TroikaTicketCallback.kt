/*
 * Reacts to a value passed in as a one-argument function, and kind picks the handling. Kind 0
 * shows the write-ticket alert for a timeout dialog, and any other kind goes to ticket restore.
 * Either only acts while the fragment is added.
 */
package by.sydetro.android.troika.app.troikaticket

import by.sydetro.android.troika.app.preflightcheck.TroikaViewModel
import by.sydetro.android.troika.troikasdk.PaymentStatusType

class TroikaTicketCallback(
    val fragment: TroikaTicketFragment,
    val kind: Int
) : (Any?) -> Unit {

    override fun invoke(parameter: Any?) {
        when (kind) {
            0 -> {
                // The cast is nullable, so a null parameter gets through the cast and is then
                // skipped by the check below.
                val dialogData = parameter as TroikaViewModel.RequestTimeoutDialog?
                if (dialogData != null && fragment.isAdded) {
                    fragment.showWriteTicketAlert(
                        dialogData.title,
                        dialogData.message,
                        fragment.viewModel
                    ) { fragment.showProgress(true) }
                }
            }
            else -> {
                // Only a Boolean true matches; null or any other value does nothing.
                if (parameter == true && fragment.isAdded) {
                    fragment.navigateTo(
                        TroikaTicketFragmentDirections.ActionRestoreTicket(
                            PaymentStatusType.Restore
                        )
                    )
                }
            }
        }
    }
}
