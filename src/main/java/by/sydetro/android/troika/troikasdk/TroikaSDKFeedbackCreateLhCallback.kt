package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.FeedbackType
import by.sydetro.android.troika.troikasdk.db.data.HistoryItem
import by.sydetro.android.troika.troikasdk.db.data.source.HistoryDataSource
import unnamed.FeedbackSendTask

/**
 * Sends feedback once history is loaded. When items exist, sending runs on the disk IO executor.
 * When there are none, createFeedback is called directly with an empty string between message and
 * userName.
 */
class TroikaSDKFeedbackCreateLhCallback(private val sdk: TroikaSDK,
                                        private val message: String,
                                        private val userName: String,
                                        private val userEmail: String,
                                        private val feedbackType: FeedbackType,
                                        private val callback: TroikaSDKFeedbackCreateCallback) : HistoryDataSource.LoadHistoryItemsCallbackNoGroupping {
    override fun onHistoryLoaded(items: List<HistoryItem>) {
        sdk.appExecutors.diskIO.execute(FeedbackSendTask(items, sdk, message, userName, userEmail, feedbackType, callback))
    }

    override fun onNoHistory() {
        sdk.salePoint.createFeedback(TroikaSDKHelper.getPushToken(), TroikaSDKHelper.serviceType.name, message, "", userName,
                userEmail, feedbackType, sdk.installReferrerInfo as Map<String, String>, callback)
    }
}
