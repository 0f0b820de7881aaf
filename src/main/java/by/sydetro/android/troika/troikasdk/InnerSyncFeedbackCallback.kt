/*
 * Continues a full sync after the feedback reload. Success and error both log, then apply the
 * stored sync response, so a failed feedback request does not stop the sync.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.db.data.FeedbackItem
import by.sydetro.android.troika.troikasdk.http.models.SyncResponse

internal class InnerSyncFeedbackCallback(
    private val sdk: TroikaSDK,
    private val response: SyncResponse,
    private val callback: SDKService.SimpleCallback
) : SDKService.FeedbackCallback<List<FeedbackItem>> {
    override fun onError(e: Exception) {
        sdk.writeLog("SYNC", "feedbackGet error: $e")
        TroikaSDK.applySyncResponse(sdk, response, callback)
    }

    override fun onSuccess(response: List<FeedbackItem>) {
        sdk.writeLog("SYNC", "feedbackGet success")
        // this.response is needed because the parameter with the same name holds the feedback
        // list.
        TroikaSDK.applySyncResponse(sdk, this.response, callback)
    }
}
