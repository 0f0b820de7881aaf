package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.FeedbackType
import by.sydetro.android.troika.troikasdk.db.data.HistoryItem
import by.sydetro.android.troika.troikasdk.db.data.source.HistoryDataSource
import unnamed.FeedbackSendTask

/**
 * Sends feedback once history is loaded. When items exist, sending runs on the disk IO executor.
 * When there are none, sendFeedback is called directly with an empty string between firstText and
 * secondText.
 */
class TroikaSDKFeedbackCreateLhCallback(private val sdk: TroikaSDK,
                                        private val firstText: String,
                                        private val secondText: String,
                                        private val thirdText: String,
                                        private val feedbackType: FeedbackType,
                                        private val callback: TroikaSDKFeedbackCreateCallback) : HistoryDataSource.LoadHistoryItemsCallbackNoGroupping {
    override fun onHistoryLoaded(tasks: List<HistoryItem>) {
        sdk.appExecutors.diskIO.execute(FeedbackSendTask(tasks, sdk, firstText, secondText, thirdText, feedbackType, callback))
    }

    override fun onNoHistory() {
        sdk.salePoint.createFeedback(TroikaSDKHelper.getPushToken(), TroikaSDKHelper.serviceType.name, firstText, "", secondText,
                thirdText, feedbackType, sdk.installReferrerInfo as Map<String, String>, callback)
    }
}
