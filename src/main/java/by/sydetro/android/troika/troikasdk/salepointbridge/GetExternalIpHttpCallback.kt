/*
 * Passes the string reply of an external IP lookup to the listener; onError does nothing, so the
 * listener hears back only on success.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.http.HTTPService

class GetExternalIpHttpCallback(private val listener: SalePoint.SalePointCallback<String>) : HTTPService.Callback<String> {
    override fun onSuccess(response: String) {
        listener.onResult(response)
    }

    override fun onError(e: Exception) {
    }
}
