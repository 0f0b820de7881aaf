/*
 * Reports whether a crash report was accepted. Any success gives true. A server error with status
 * 500 or higher gives a false result rather than an error, and the transaction is not delayed in
 * that case.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.exceptions.ServerErrorException
import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.http.models.BaseResponse
import com.google.gson.internal.LinkedTreeMap

class CrashReportHttpCallback(private val callback: SalePoint.SalePointCallback<Boolean>, private val bridge: SalePointBridgeImpl) : HTTPService.Callback<BaseResponse<LinkedTreeMap<String, Any>>> {
    override fun onSuccess(response: BaseResponse<LinkedTreeMap<String, Any>>) {
        callback.onResult(true)
    }

    override fun onError(e: Exception) {
        when {
            // Example: a ServerErrorException with code 503 gives onResult(false). Code 404, or
            // any other exception type, takes the else branch.
            e is ServerErrorException && e.responseCode >= 500 -> callback.onResult(false)
            else -> {
                bridge.delayTransaction(e, true)
                callback.onError(e)
            }
        }
    }
}
