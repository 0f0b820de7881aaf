/*
 * Receives the active recurrent orders reply: a result is stored in the transaction's payment
 * details and its SBP banks are cached before the caller gets it, and both results and errors
 * reach the caller on the main thread.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.http.models.ActiveRecurrentOrderResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import unnamed.ActionRunnable2

class ActiveRecurrentOrdersResultCallback(
    val sdk: TroikaSDK,
    val callback: SDKService.ActiveRecurrentOrdersCallback
) : SalePoint.SalePointCallback<ActiveRecurrentOrderResponse> {

    override fun onError(e: Exception) {
        sdk.appExecutors.mainThread.execute(ActionRunnable2(7, callback, e))
    }

    override fun onResult(result: ActiveRecurrentOrderResponse) {
        sdk.transaction().paymentDetails.setRecurrentResponse(result)
        // Clearing first leaves only this response's banks in the list.
        sdk.fpsHelper.sbpBankList.run { clear(); addAll(result.sbpBanks) }
        sdk.fpsHelper.getFpsAppList()   // the SBP bank apps on the phone, with the banks bound to them
        sdk.appExecutors.mainThread.execute(ActionRunnable2(6, callback, result))
    }
}
