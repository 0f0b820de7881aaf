/*
 * Maps the cancel-recurrent HTTP reply onto the wrapped CancelRecurrentCallback.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.CancelRecurrentCallback
import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse

class CancelRecurrentHttpCallback(val callback: CancelRecurrentCallback)  : HTTPService.Callback<BaseResponse<String>> {
    override fun onSuccess(result: BaseResponse<String>) {
        // Null data is compared as an empty string, and any reply other than this exact text calls
        // no callback at all.
        if (result.data ?: "" == "success cancel recurrent") {
            callback.checkCallback.onCancelled()
        }
    }

    override fun onError(e: Exception) {
        callback.onError(e)
    }
}
