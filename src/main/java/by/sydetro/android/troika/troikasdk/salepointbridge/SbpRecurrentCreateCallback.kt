/*
 * Passes the result of creating an SBP recurrent order from the HTTP layer to the sale-point
 * caller: transport errors go through unchanged, and a successful response is reduced to its data
 * field.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse
import by.sydetro.android.troika.troikasdk.http.models.SBPRecurrentCreateResponse

/**
 * Unwraps the response for the caller. A null data field is reported to onError.
 */
class SbpRecurrentCreateCallbackAdapter(
    val callback: SalePoint.SalePointCallback<SBPRecurrentCreateResponse>
) : HTTPService.Callback<BaseResponse<SBPRecurrentCreateResponse>> {
    override fun onError(e: Exception) {
        callback.onError(e)
    }

    override fun onSuccess(result: BaseResponse<SBPRecurrentCreateResponse>) {
        val data = result.data
        if (data == null) {
            callback.onError(IllegalStateException("No SBP recurrent data"))
            return
        }
        // This line is reached only with non-null data, so onResult never receives null.
        callback.onResult(data)
    }
}
