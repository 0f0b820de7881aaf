/*
 * Dialog click listener in which kind picks one of three actions, and target and payload are cast
 * to the types that action expects, so a mismatched pair throws ClassCastException on click. Every
 * branch dismisses the dialog before it acts.
 */
package unnamed

import android.content.DialogInterface

import by.sydetro.android.troika.app.feedback.detail.FeedbackDetailFragment
import by.sydetro.android.troika.app.feedback.detail.FeedbackDetailFragment.SendImageWithThumbnailContinuation
import by.sydetro.android.troika.app.troikaticket.TroikaTicketFragment

class MultiActionDialogListener(val kind:Int, val target:Any, val payload:Any) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> (target as FeedbackDetailFragment).let { target ->
                val continuation = payload as SendImageWithThumbnailContinuation
                dialog.dismiss()
                target.sendImage(continuation)
            }
            1 -> (target as String).let { msg ->
                val fragment = payload as TroikaTicketFragment
                dialog.dismiss()
                // Reading restarts only when the shown message equals the read-card-again string;
                // any other message just closes the dialog.
                if (msg == fragment.stringProvider().getString("troika_app_error_read_card_again")) fragment.ticketPresenter().restartReading()
            }
            else -> (target as TroikaTicketFragment).let { fragment ->
                val resources = payload as List<*>
                dialog.dismiss()
                fragment.showResources(resources)
            }
        }
    }
}
