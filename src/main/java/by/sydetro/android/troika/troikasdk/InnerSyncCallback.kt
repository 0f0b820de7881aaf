/*
 * Finishes a sync request. Both paths clear the in-progress flag, and errors are otherwise
 * dropped. A result is applied to the SDK either directly or, for a full sync, after the feedback
 * is reloaded.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.http.models.SyncResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint

internal class InnerSyncCallback(
    private val sdk: TroikaSDK,
    private val since: Long,
    private val callback: SDKService.SimpleCallback
) : SalePoint.SalePointCallback<SyncResponse> {
    override fun onError(e: Exception) {
        sdk.isSyncInProgress = false
    }

    override fun onResult(result: SyncResponse) {
        sdk.isSyncInProgress = false
        // A zero value means a full sync, which also reloads the feedback
        if (since == 0L) {
            sdk.writeLog("SYNC", "full sync started")
            // The feedback callback applies the sync response whichever way the feedback request
            // ends.
            sdk.getFeedback("", "",true,
                InnerSyncFeedbackCallback(sdk, result, callback)
            )
        } else {
            TroikaSDK.applySyncResponse(sdk, result, callback)
        }
    }
}
