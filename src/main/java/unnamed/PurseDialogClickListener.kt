package unnamed

import android.content.DialogInterface
import by.sydetro.android.troika.app.fragments.TroikaPurseFragment

class PurseDialogClickListener(val f: TroikaPurseFragment, val type : Int) : DialogInterface.OnClickListener { override fun onClick(dialog : DialogInterface, whichButton : Int) { when (type) {
    0 -> { dialog.dismiss(); f.checkTopUpFinished() }
    // Clicks are ignored unless the fragment is resumed. The retry count is lowered before the
    // check runs.
    1 -> { if (f.isResumed) { dialog.dismiss(); f.serverRetryCount = f.serverRetryCount - 1; f.checkTopUpFinished() } }
    // Tickets reload only while the card's transaction is still active.
    2 -> { if (f.isResumed) { dialog.dismiss(); f.networkRetryCount = f.networkRetryCount - 1; if (f.checkTransactionActive()) f.ticketSelectionViewModel.loadTickets(f) } }
    3 -> { if (f.isResumed) { dialog.dismiss(); f.networkRetryCount = f.networkRetryCount - 1; f.checkTopUpFinished() } }
    else -> { dialog.dismiss(); f.isCheckPending = true; f.checkTopUpFinished() }
} } }
