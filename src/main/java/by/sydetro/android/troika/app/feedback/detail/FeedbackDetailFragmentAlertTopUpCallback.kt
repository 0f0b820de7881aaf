package by.sydetro.android.troika.app.feedback.detail

import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.db.data.source.FeedbackDataSource

class FeedbackDetailFragmentAlertTopUpCallback(
    val fragment: FeedbackDetailFragment
) : FeedbackDataSource.DeleteFeedbackItemsCallback {

    /**
     * After deletion, the card of the alert (the tagId argument) becomes the current card when
     * there is one. Navigation back is posted to the UI thread.
     */
    override fun onDeleted() {
        if (!fragment.isAdded) return

        val tagId = fragment.args.tagId

        if (!tagId.isNullOrBlank()) {
            TroikaSDKHelper.setCardNumber(tagId)
        }

        fragment.mainActivity.runOnUiThread {
            fragment.activity?.onBackPressed()
        }
    }
}
