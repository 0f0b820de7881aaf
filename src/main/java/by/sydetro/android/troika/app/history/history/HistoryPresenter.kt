/*
 * Loads transaction history from TroikaSDK into the view, keeps the last list, and deletes
 * history. Injection builds the presenter, and attachToView links it to the view. start then takes
 * the cache-or-fetch path in loadHistory. The cardNumber field decides whether the SDK returns all
 * history or one card's history. The shared HistoryMainActivity reload flag, the refill argument
 * and a null cache each force a new fetch. Both loading and deleting return early while the view
 * reports that a load is in progress.
 */
package by.sydetro.android.troika.app.history.history

import by.sydetro.android.troika.app.history.HistoryMainActivity
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.data_db.source.HistoryDataSource
import javax.inject.Inject

/**
 *   Реализация логики [HistoryFragment]
 */
class HistoryPresenter  @Inject constructor(
    val view: HistoryContract.View,
    private val troikaSDK: TroikaSDK) : HistoryContract.Presenter {

    // Текущий номер карты
    private var cardNumber: String? = null
    // Список всех транзакций
    private var history: List<*>? = null

    // Привязка презентера к view
    @Inject
    fun attachToView() {
        view.attachPresenter(this)
    }


    /**
     *   [BasePresenter]
     */
    override fun start() {
        loadHistory(false)
    }

    /*      Удаление истории транзакций, пометка о перезагрузке и показ пустого списка        */
    override fun deleteHistory() {
        // A delete is ignored while a load is in progress, so a late load callback cannot replace
        // the emptied list.
        if(view.isLoading()) {
            return
        }

        troikaSDK.deleteHistory(object : HistoryDataSource.DeleteHistoryCallback {
            override fun onDeleted() {

                // Sets the shared flag so that presenters checking
                // HistoryMainActivity.isReloadNeeded fetch again instead of showing their cached
                // lists.
                HistoryMainActivity.setReloadNeeded(true)
                history = listOf<Any>()
                view.showEmpty()
            }
        })
    }

    /**
     * Clears the card filter and forces a fetch of all history, bypassing the cache.
     */
    fun reload() {
        setCardNumber(null)
        loadHistory(true)
    }

    /*        Загрузка транзакций адаптеру       */
    fun loadHistory(refill: Boolean) {
        if(view.isLoading()) {
            return
        }


        // Both outcomes store the result before updating the view, so a later non-refill load
        // reuses it.
        val callback = object : HistoryDataSource.LoadHistoryItemsCallback {

            override fun onHistoryLoaded(history: List<*>) {
                this@HistoryPresenter.history = history
                view.showHistory(history)
            }


            override fun onHistoryEmpty() {
                this@HistoryPresenter.history = listOf<Any>()
                view.showEmpty()
            }

        }


        // For example, the first start finds history null and fetches. A second start with refill
        // false and the flag unset shows the cached list without calling the SDK.
        if (history == null || HistoryMainActivity.isReloadNeeded() || refill) {

            if(cardNumber == null) {
                troikaSDK.loadHistory(callback, false)
            } else {
                troikaSDK.loadCardHistory(cardNumber!!, callback)
            }

        } else {

            // показываем транзакции сохраняя history
            view.showHistory(history!!)
        }


    }

    /**
     * This only stores the filter. It has no effect until the next fetch, which needs refill or a
     * null cache.
     */
    fun setCardNumber(cardNumber: String?) {
        this.cardNumber = cardNumber
    }

}
