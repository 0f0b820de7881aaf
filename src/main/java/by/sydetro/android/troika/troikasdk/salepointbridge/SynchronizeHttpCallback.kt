/*
 * Handles the server's reply to a synchronization request. On success, handleResponse gets a
 * SalePointSyncTask as the retry and a MultiTaskRunnable carrying the result. A network error
 * reschedules the sync after 5 seconds without telling the callback. Any other error goes straight
 * to callback.onError.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse
import by.sydetro.android.troika.troikasdk.http.models.SyncResponse
import unnamed.MultiTaskRunnable
import unnamed.SalePointSyncTask

class SynchronizeHttpCallback(
  val bridge: SalePointBridgeImpl,
  val syncTime: Long,
  val callback: SalePoint.SalePointCallback<SyncResponse>
): HTTPService.Callback<BaseResponse<SyncResponse>> {
  override fun onSuccess(result: BaseResponse<SyncResponse>) {
    bridge.handleResponse(
      result,
      false,
      SalePointSyncTask(bridge, syncTime, callback, 0),
      MultiTaskRunnable(18, callback, result)
    )
  }

  override fun onError(e: Exception) {
    if(e is NetworkException) {
      // retry the synchronization later
      DBHelper.runDelayed(
        5000L,
        SalePointSyncTask(bridge, syncTime, callback, 1)
      )
      Thread.currentThread().interrupt()
    } else {
      callback.onError(e)
    }
  }
}
