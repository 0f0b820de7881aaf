/*
 * Takes the payment form reply and turns its data map into text with the map's toString. The
 * main-thread executor of the callback's sdk then runs an SdkTaskRunnable with the callback's web
 * view and that text. Errors pass straight to the callback, with no bridge involved.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.OpenPaymentFormCallback
import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse
import com.google.gson.internal.LinkedTreeMap
import unnamed.SdkTaskRunnable

class GetPaymentFormHttpCallback(val callback : OpenPaymentFormCallback)
    : HTTPService.Callback<BaseResponse<LinkedTreeMap<String, Any>>> {
    override fun onSuccess(result: BaseResponse<LinkedTreeMap<String, Any>>) {
        val form = result.data.toString()
        callback.apply {
            // loads the received form into the web view on the executor
            sdk.executors.mainThread.execute(SdkTaskRunnable(sdk, webView, form, false, 3))
        }
    }

    override fun onError(e: Exception) {
        callback.onError(e)
    }
}
