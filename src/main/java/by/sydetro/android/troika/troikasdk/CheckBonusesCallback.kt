/*
 * A bonus-check callback whose only handled event is an error. It falls back to the SDK's ticket
 * check, passing on the card type, retry count, card data, read callback and history item it was
 * built with.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.app.preflightcheck.ReadTroikaCardCallback
import by.sydetro.android.troika.troikasdk.db.data.HistoryItem
import by.sydetro.android.troika.troikasdk.mfc.MfcReadWriterImpl

class CheckBonusesCallback(
    val cardNumber: String,
    val troikaSdk: TroikaSDK,
    val cardType: MfcReadWriterImpl.CardType,
    val retryCount: Int,
    val cardData: Array<ByteArray?>,
    val readCallback: ReadTroikaCardCallback,
    val historyItem: HistoryItem
) : SDKService.BonusCallback {
    override fun onError(e: Exception) {
        troikaSdk.checkTickets(cardType, retryCount, cardData, readCallback, historyItem)
    }
}
