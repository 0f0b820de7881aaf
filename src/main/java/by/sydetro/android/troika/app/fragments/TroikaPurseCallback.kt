/*
 * Observer callback for the purse fragment whose type picks the behaviour. Type 0 shows a
 * write-ticket alert for a request-timeout dialog value. Any other type opens ticket restore when
 * the value is true.
 */
package by.sydetro.android.troika.app.fragments

import by.sydetro.android.troika.app.preflightcheck.TroikaViewModel

class TroikaPurseCallback(private val fragment: TroikaPurseFragment, private val type: Int) : (Any?) -> Unit {

    override fun invoke(value: Any?) {
        when (type) {
            0 -> {
                val dialog = value as TroikaViewModel.RequestTimeoutDialog?
                if (dialog != null) {
                    if (fragment.isAdded) {
                        // The lambda handed to the alert shows the loading indicator when it is
                        // invoked.
                        fragment.showWriteTicketAlert(dialog.title, dialog.message, fragment.troikaViewModel) { fragment.showLoadingIndicator(true) }
                    }
                }
            }
            else -> {
                // A null or false value does nothing.
                if (value as Boolean? == true) {
                    if (fragment.isAdded) {
                        fragment.navigateTo(TroikaPurseFragmentDirections.ActionRestoreTicket())
                    }
                }
            }
        }
    }

}
