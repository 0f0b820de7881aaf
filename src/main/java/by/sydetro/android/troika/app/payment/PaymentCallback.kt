/*
 * Two function-object observers tied to a PaymentFragment. One navigates to the restore-ticket
 * status screen when a restore is requested. The other shows a write-ticket alert for a timeout
 * dialog. Both do nothing while the fragment is detached.
 */
package by.sydetro.android.troika.app.payment

import by.sydetro.android.troika.app.preflightcheck.TroikaViewModel

class PaymentCallback(private val fragment: PaymentFragment): (Boolean?) -> Unit {
    override fun invoke(restoreRequested: Boolean?) {
        with(fragment) {
            if (isAdded) {
                // Comparing with true treats null and false the same: no navigation.
                if (restoreRequested == true) {
                    navigateTo(PaymentFragmentDirections.ActionRestoreTicket())
                }
            }
        }
    }

}

class RequestTimeoutDialogCallback(private val fragment: PaymentFragment): (TroikaViewModel.RequestTimeoutDialog?) -> Unit {
    override fun invoke(dialog: TroikaViewModel.RequestTimeoutDialog?) {
        // A null dialog means there is nothing to show.
        if (dialog != null) {
            if (fragment.isAdded) {
                fragment.showWriteTicketAlert(dialog.title, dialog.message, fragment.troikaViewModel) { fragment.showLoadingIndicator(true) }
            }
        }
    }
}
