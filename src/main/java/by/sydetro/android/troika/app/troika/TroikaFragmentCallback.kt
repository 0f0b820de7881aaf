/*
 * Wraps one TroikaFragment reaction in a one-argument function so a single class can serve as a
 * callback for values of different types. The constructor's mode picks the branch that handles
 * each value. Mode 0 and the default branch open ticket restoration when given true, using
 * different payment status types. Mode 1 shows a write-ticket alert built from the dialog's title
 * and message.
 */
package by.sydetro.android.troika.app.troika

import by.sydetro.android.troika.app.preflightcheck.TroikaViewModel
import by.sydetro.android.troika.troikasdk.PaymentStatusType
import by.sydetro.android.troika.troikasdk.utils.Utility
import kotlin.jvm.functions.Function1
import timber.log.Timber

// mode 0: restore after FPS cancel, 1: request timeout dialog, otherwise: restore ticket
class TroikaFragmentCallback<T>(private val mode: Int, private val fragment: TroikaFragment) : Function1<T, Unit> {
    /**
     * The cast of value to the type for this mode is unchecked. A null value does nothing in every
     * mode.
     */
    override fun invoke(value: T) {
        when(mode) {
            0 -> {
                val needReload = value as Boolean?
                if (needReload == true) {
                    // Timber applies a tag only to the next log call on the thread, so this must
                    // stay directly before Timber.d.
                    Timber.tag("offline_read_log")
                    Timber.d(Utility.getCurrentThreadName() + ": navigate to: Home -> RestoreTicket(FPSCancel)")
                    fragment.navigate(TroikaFragmentDirections.ActionRestoreTicket(PaymentStatusType.FPSCancel))
                }
            }
            1 -> {
                val dialog = value as TroikaViewModel.RequestTimeoutDialog?
                if (dialog != null && fragment.isAdded) {
                    // The trailing lambda turns the loading indicator on; showWriteTicketAlert
                    // decides when it runs.
                    fragment.showWriteTicketAlert(dialog.title, dialog.message, fragment.viewModel) { fragment.showLoadingIndicator(true) }
                }
            }
            else -> {
                val needReload = value as Boolean?
                if (needReload == true && fragment.isAdded) {
                    Timber.tag("offline_read_log")
                    Timber.d(Utility.getCurrentThreadName() + ": navigate to: Home -> RestoreTicket(Restore)")
                    fragment.navigate(TroikaFragmentDirections.ActionRestoreTicket(PaymentStatusType.Restore))
                }
            }
        }
    }
}
