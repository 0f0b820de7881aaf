/*
 * Handles button clicks from the feedback detail screen's dialogs, and mode picks one of five
 * actions on the shared fragment.
 */
package unnamed

import android.content.DialogInterface
import by.sydetro.android.troika.app.feedback.detail.FeedbackDetailFragment
import by.sydetro.android.troika.app.feedback.detail.FeedbackDetailFragmentAlertTopUpCallback

class FeedbackDialogListener(
    @JvmField val fragment: FeedbackDetailFragment,
    @JvmField val mode: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                // Only the positive button clears the attachment, and this mode never dismisses
                // the dialog itself.
                if (which == DialogInterface.BUTTON_POSITIVE) {
                    fragment.imageUri = null
                    fragment.updateAttachmentView()
                }
            }
            1 -> {
                // Modes 1 to 4 dismiss the dialog first, whichever button was pressed.
                dialog.dismiss()
                val callback = FeedbackDetailFragmentAlertTopUpCallback(fragment)
                // The feedback channel and id come from the navigation args.
                fragment.troikaSDK.deleteFeedbackItemsByFeedbackId(fragment.args.feedbackChannel, fragment.args.feedbackId, callback)
            }
            2 -> {
                dialog.dismiss()
                fragment.sendMessage()
            }
            3 -> {
                dialog.dismiss()
                val binding = fragment.binding
                // This needs a non-null binding, so it must run while the fragment's view exists,
                // or the !! throws.
                binding!!.enterHere.setText("")
            }
            else -> {
                // Any mode outside 0 to 3 reloads the data.
                dialog.dismiss()
                fragment.updateData()
            }
        }
    }
}
