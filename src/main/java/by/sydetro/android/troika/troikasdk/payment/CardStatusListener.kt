/*
 * Handles the result of a Samsung Pay card-list request. On success it logs each card's id and
 * status, plus both last-four values where card info exists. On failure it logs the error by name
 * and then throws NullPointerException.
 */
package by.sydetro.android.troika.troikasdk.payment

import android.os.Bundle
import by.sydetro.android.troika.troikasdk.payment.helper.ErrorCode
import com.samsung.android.sdk.samsungpay.v2.card.Card
import com.samsung.android.sdk.samsungpay.v2.card.GetCardListener
import timber.log.Timber

class CardStatusListener : GetCardListener {
    override fun onSuccess(cards: List<Card>) {
        // An empty list only logs a message and returns.
        if (cards.isEmpty()) {
            Timber.d("No card is found")
            return
        }
        for (card in cards) {
            Timber.d("CardId: " + card.cardId + " CardStatus " + card.cardStatus)
            // Cards without cardInfo get only the id and status line.
            if (card.cardInfo != null) {
                val cardId = card.cardId
                // Bundle.getString returns null for a missing key, and StringBuilder then appends
                // the text "null".
                val last4FPan = card.cardInfo.getString(SamsungPayment.KEY_CARD_LAST4_FPAN)
                val last4DPan = card.cardInfo.getString(SamsungPayment.KEY_CARD_LAST4DPAN)

                Timber.d(
                    StringBuilder("last4FPan:").append(last4FPan)
                        .append(" last4DPan:").append(last4DPan)
                        .append(" CardId: ").append(cardId)
                        .toString()
                )
            }
        }
    }

    override fun onFail(errorCode: Int, errorData: Bundle) {
        val errorName = ErrorCode.getInstance()!!.names[errorCode]
        Timber.d("getAllCards onFail errorName : %s", errorName)
        // No SamsungPayment is at hand here, so null is passed; logFailure does not read that
        // argument.
        SamsungPayment.logFailure(null, errorCode, errorName, errorData)
        // always ends in a NullPointerException
        throw NullPointerException()
    }
}
