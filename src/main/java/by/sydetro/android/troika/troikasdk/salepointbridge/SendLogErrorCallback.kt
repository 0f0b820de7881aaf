/*
 * Forwards the outcome of sending an error log: failures reach the caller unchanged, and success
 * reports only the response's status string, never its data.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse

/**
 * Callback для отправки лога ошибки
 * */
class SendLogErrorCallback(
    val callback: SalePoint.WriteCallback<String>
) : HTTPService.Callback<BaseResponse<String>> {
    override fun onError(e: Exception) {
        callback.onError(e)
    }

    override fun onSuccess(result: BaseResponse<String>) {
        callback.onResult(result.status)
    }
}
