/*
 * Implements the active recurrent orders callback with empty methods, so the request's result and
 * any error are both ignored.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.http.models.ActiveRecurrentOrderResponse

class EmptyActiveOrdersCallback : SDKService.ActiveRecurrentOrdersCallback {
    override fun onError(e: Exception) {

    }

    override fun onActiveOrders(activeRecurrentOrderResponse: ActiveRecurrentOrderResponse) {

    }
}
