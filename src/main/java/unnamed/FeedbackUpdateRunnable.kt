/*
 * Applies a feedback response to the detail fragment: it marks the item read, saves and redraws
 * it, clears the message box and updates the stored feedback status. The constructor used sets the
 * mode, with the four-argument one giving mode 0 and the three-argument one mode 1. Nothing
 * happens once the fragment is no longer added.
 */
package unnamed

import by.sydetro.android.troika.app.feedback.detail.FeedbackDetailFragment
import by.sydetro.android.troika.app.feedback.detail.`FeedbackDetailFragment$sendImageWithThumbnail$1`
import by.sydetro.android.troika.troikasdk.FeedbackStatus
import by.sydetro.android.troika.troikasdk.db.data.FeedbackItem
import by.sydetro.android.troika.troikasdk.http.models.FeedbackResponse

/**
 * Mode 0 also clears the attached image and refreshes the attachment view.
 */
class FeedbackUpdateRunnable : Runnable {
    private val mode: Int
    private val fragment: FeedbackDetailFragment
    private val item: FeedbackItem
    private val response: FeedbackResponse

    constructor(
        fragment: FeedbackDetailFragment,
        item: FeedbackItem,
        callback: `FeedbackDetailFragment$sendImageWithThumbnail$1`,
        response: FeedbackResponse
    ) {
        mode = 0
        this.fragment = fragment
        this.item = item
        this.response = response
    }

    constructor(fragment: FeedbackDetailFragment, item: FeedbackItem, response: FeedbackResponse) {
        mode = 1
        this.fragment = fragment
        this.item = item
        this.response = response
    }

    override fun run() {
        when (mode) {
            0 -> {
                if (fragment.isAdded) {
                    // The item is marked read with "Y" and saved first, then redrawn at its
                    // position in feedbackItems.
                    item.read = "Y"
                    fragment.updateItem(item)
                    fragment.mAdapter.notifyItemChanged(fragment.feedbackItems.indexOf(item))
                    // The attachment is dropped by clearing imageUri and deleting the file if it
                    // exists, and updateAttachmentView at the end redraws the view afterwards.
                    fragment.imageUri = null
                    if (fragment.file.exists()) {
                        fragment.file.delete()
                    }
                    // binding is expected to be non-null while the fragment is added, since the !!
                    // throws otherwise.
                    val binding = fragment.binding!!
                    binding.messageText.setText("")
                    // The number from the response is preferred, and the one from the fragment
                    // arguments is used when it is null.
                    val feedbackNumber = response.issueMantisId ?: fragment.getArgs().feedbackNumber
                    fragment.getTroikaSDK().updateFeedbackStatus(
                        item.feedbackId,
                        feedbackNumber,
                        FeedbackStatus.fromString(item.feedbackStatus)
                    )
                    fragment.updateAttachmentView()
                }
            }
            else -> {
                if (fragment.isAdded) {
                    item.read = "Y"
                    fragment.updateItem(item)
                    fragment.mAdapter.notifyItemChanged(fragment.feedbackItems.indexOf(item))
                    val binding = fragment.binding!!
                    binding.messageText.setText("")
                    val feedbackNumber = response.issueMantisId ?: fragment.getArgs().feedbackNumber
                    fragment.getTroikaSDK().updateFeedbackStatus(
                        item.feedbackId,
                        feedbackNumber,
                        FeedbackStatus.fromString(item.feedbackStatus)
                    )
                }
            }
        }
    }
}
