/*
 * Holds the optional card filter for the history container and mirrors it in the view.
 * setCardNumber only stores the value; start or reload push it to the view and enable the filter
 * when a card is set. For example, setCardNumber("123") followed by start() gives
 * setFilterEnabled(true).
 */
package by.sydetro.android.troika.app.history

import by.sydetro.android.troika.troikasdk.TroikaSDK

class HistoryMainPresenter( val view: HistoryMainContract.View,val troikaSDK: TroikaSDK) : HistoryMainContract.Presenter {
    private var cardNumber: String? = null

    override fun start() {
        reload()
    }

    fun reload() {
        view.showTitle()
        if (cardNumber == null) {
            view.setFilterEnabled(false)
        } else {
            view.setFilterEnabled(true)
        }
    }

    fun setCardNumber(cardNumber: String?) {
        this.cardNumber = cardNumber
    }

    /**
     * Unlike setCardNumber, this also updates the view at once.
     */
    fun clearFilter() {
        setCardNumber(null)
        view.setFilterEnabled(false)
        view.showAllCards()
    }

    fun attach() {
        view.attachPresenter(this)
    }

}
