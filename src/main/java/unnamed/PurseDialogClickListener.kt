/*
 * Purse dialog handler whose type picks how to continue. Types 1 to 3 act only while the fragment
 * is resumed; 1 spends a server retry, while 2 and 3 spend a network retry before rechecking. Type
 * 0 dismisses unconditionally, and other types also set isCheckPending before checking whether
 * top-up finished.
 */
package unnamed

import android.content.DialogInterface
import by.sydetro.android.troika.app.fragments.TroikaPurseFragment

class PurseDialogClickListener(val fragment: TroikaPurseFragment, val type : Int) : DialogInterface.OnClickListener { override fun onClick(dialog : DialogInterface, whichButton : Int) { when (type) {
    0 -> { dialog.dismiss(); fragment.checkTopUpFinished() }
    1 -> { if (fragment.isResumed) { dialog.dismiss(); fragment.serverRetryCount = fragment.serverRetryCount - 1; fragment.checkTopUpFinished() } }
    // Tickets reload only while the card's transaction is still active.
    2 -> { if (fragment.isResumed) { dialog.dismiss(); fragment.networkRetryCount = fragment.networkRetryCount - 1; if (fragment.checkTransactionActive()) fragment.ticketSelectionViewModel.loadTickets(fragment) } }
    3 -> { if (fragment.isResumed) { dialog.dismiss(); fragment.networkRetryCount = fragment.networkRetryCount - 1; fragment.checkTopUpFinished() } }
    else -> { dialog.dismiss(); fragment.isCheckPending = true; fragment.checkTopUpFinished() }
} } }
