/*
 * Handles the reply to a recovery-ticket check for one slot. The untyped map payload is turned
 * into a RepairResponse, stored in the transaction's session data at index and passed to the
 * caller. Null data yields a default RepairResponse that is not stored, and failures delay the
 * transaction before the error is forwarded.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse
import by.sydetro.android.troika.troikasdk.http.models.RepairResponse

import com.google.gson.Gson
import com.google.gson.internal.LinkedTreeMap

class CheckRecoveryTicketHttpCallback(val callback: SalePoint.SalePointCallback<RepairResponse>, val bridge: SalePointBridgeImpl, val index: Int) : HTTPService.Callback<BaseResponse<LinkedTreeMap<String, Any>>> {
    override fun onSuccess(result: BaseResponse<LinkedTreeMap<String, Any>>) {
        var dataObject = RepairResponse()
        if (result.data != null) {
            // The map is written out as JSON and parsed again so that Gson can bind it to
            // RepairResponse's fields.
            dataObject = Gson().fromJson(
                    Gson().toJson(result.data),
                    RepairResponse::class.java)
            // A reply without clStatusRequest is reported as an error and is not stored.
            if (dataObject.clStatusRequest == null) {
                callback.onError(Exception())
                return
            }
            bridge.transaction.sessionData.repairResponses[index] = dataObject
        }
        callback.onResult(dataObject)
    }

    override fun onError(e: Exception) {
        bridge.delayTransaction(e, false)
        callback.onError(e)
    }
}
