/*
 * A bonus confirmation callback that never reports failure to the card callback.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.app.payment.WriteTroikaCardCallback
import by.sydetro.android.troika.troikasdk.data.RecurrentOrderData

/**
 * Коллбэк к списанию бонусов
 */
class WriteTicketBonusCallback (
    val paymentCallback: WriteTroikaCardCallback,
    val recurrentOrder: RecurrentOrderData
): SDKService.BonusConfirmCallback {
    /**
     * A bonus error still shows success for the recurrent order.
     */
    override fun onError(e: Exception) {
        paymentCallback.showSuccess(recurrentOrder)
    }
}
