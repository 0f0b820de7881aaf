/*
 * Reports a failed recurrent-order cancel: each error is logged through `Timber` and passed to the
 * SDK's exception handler along with the check callback.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.app.payment.CancelRecurrentCheckCallback
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint

import timber.log.Timber

class CancelRecurrentCallback(
    val checkCallback: CancelRecurrentCheckCallback,
    val troikaSdk: TroikaSDK
) : SalePoint.CancelCallback<String?> {

    override fun onError(e: Exception) {
        Timber.e(e)
        troikaSdk.handleException(e, checkCallback, true)
    }
}
