/*
 * Handles the server's reply to a ticket check for one card sector. A success goes to
 * bridge.handleResponse with the false flag. It also gets a SalePointRunnable with the sector
 * index, the key and the optional sector data, and a SwitchRunnable that also receives the whole
 * response.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse
import by.sydetro.android.troika.troikasdk.http.models.ClStatusResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint

import unnamed.SwitchRunnable
import unnamed.SalePointRunnable

/**
 * Callback для команды проверки билета
 * */
@Suppress("RedundantVisibilityModifier")
public class SendTicketForCheckCallback(
        val bridge: SalePointBridgeImpl,
        val sectorIndex: Int,
        val key: ByteArray,
        val data: ByteArray?,
        val callback: SalePoint.SalePointCallback<Tickets>
) : HTTPService.Callback<BaseResponse<ClStatusResponse.Body>> {
    /**
     * Errors pass through delayTransaction with false before the caller is told.
     */
    override fun onError(e: Exception) {
        bridge.delayTransaction(e, false)
        callback.onError(e)
    }

    override fun onSuccess(result: BaseResponse<ClStatusResponse.Body>) {
        // Both runnables hold the same bridge and the same caller callback, so the result reaches
        // the caller through whichever of them handleResponse runs.
        bridge.handleResponse(
                result, false, SalePointRunnable(
            bridge, sectorIndex, key, data,
            callback
        ), SwitchRunnable(
            22, bridge, callback, result
        )
        )
    }
}
