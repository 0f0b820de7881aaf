package by.sydetro.android.troika.app.feedback.detail

import by.sydetro.android.troika.troikasdk.Constants
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.db.data.source.FeedbackDataSource
import by.sydetro.android.troika.troikasdk.utils.Base64

class FeedbackDetailFragmentAlertTopUpCallback(
    val fragment: FeedbackDetailFragment
) : FeedbackDataSource.DeleteFeedbackItemsCallback {

    /**
     * After deletion, the serial id is re-encoded from alertTopUp. Constants.serialId is used when
     * alertTopUp is null or blank. Navigation back is posted to the UI thread.
     */
    override fun onDeleted() {
        if (!fragment.isAdded) return

        val alertTopUp = fragment.args.alertTopUp

        if (!alertTopUp.isNullOrBlank()) {
            TroikaSDKHelper.encodedSerialId = Base64.encode(fragment.args.alertTopUp!!)
        } else {
            TroikaSDKHelper.encodedSerialId = Base64.encode(Constants.serialId)
        }

        fragment.mainActivity.runOnUiThread {
            fragment.activity?.onBackPressed()
        }
    }
}
