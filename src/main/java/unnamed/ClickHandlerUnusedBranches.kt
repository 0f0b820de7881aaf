package unnamed

import android.view.View
import by.sydetro.android.troika.app.troikaticket.TopUpBlockedCallback
import by.sydetro.android.troika.app.troikaticket.TroikaTicketFragment

/**
 * The app's own parts of [ClickHandler] that nothing in the tree creates (the top-up-blocked check
 * of the ticket screen), moved aside verbatim with their kind numbers. The file stays out of the
 * build (build/outside-build.txt).
 */
class ClickHandlerUnusedBranches(val target: Any?, val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            13 -> {
                val fragment = target as TroikaTicketFragment
                // The dialog is shown before the asynchronous check starts. The callback captures
                // the card type as it was at click time, so a later change to the selection does
                // not reach it.
                fragment.progressDialog().show()
                val selectedCardType = fragment.selectedCardType
                val callback = TopUpBlockedCallback(fragment, selectedCardType)
                fragment.ticketService().checkTopUpBlocked(callback)
            }
        }
    }
}
