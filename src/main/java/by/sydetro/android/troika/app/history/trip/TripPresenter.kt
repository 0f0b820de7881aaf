/*
 * Shows trips loaded from TroikaSDK, caches the list, and deletes trip history. Injection builds
 * the presenter, attachToView links it to the view, and start loads with the cache allowed.
 * loadTrips fetches when the cache is null, the shared HistoryMainActivity reload flag is set, or
 * refill is true. cardNumber chooses between all trips and one card's trips. Deleting calls the
 * SDK's history deletion and sets the reload flag that the history screen also checks.
 */
package by.sydetro.android.troika.app.history.trip

import by.sydetro.android.troika.app.history.HistoryMainActivity
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.data_db.source.HistoryDataSource
import javax.inject.Inject

class TripPresenter @Inject constructor(
    val view: TripContract.View,
    private val troikaSDK: TroikaSDK) : TripContract.Presenter{

    private var cardNumber: String? = null
    private var history: List<*>? = null

    // Привязка презентера к view
    @Inject
    fun attachToView() {
        view.attachPresenter(this)
    }


    // удаление истории поездок, пометка о перезагрузке и показ пустого списка
    override fun deleteTrips() {
        troikaSDK.deleteHistory(object : HistoryDataSource.DeleteHistoryCallback {
            override fun onDeleted() {
                // Setting the flag makes every presenter that checks it reload instead of reusing
                // its cache.
                HistoryMainActivity.setReloadNeeded(true)
                history = listOf<Any>()
                view.showEmpty()
            }
        })
    }

    override fun start() {
        loadTrips(false)
    }

    fun reload() {
        setCardNumber(null)
        loadTrips(true)
    }

    /**
     * With refill false and a cached list, the SDK is not called, so a changed card number is
     * ignored until the next fetch.
     */
    fun loadTrips(refill: Boolean) {
        val callback = object : HistoryDataSource.LoadHistoryItemsCallback {

            override fun onHistoryLoaded(history: List<*>) {
                this@TripPresenter.history = history
                view.showTrips(history)
            }

            // history is reset to null, so the next start() fetches again instead of showing an old list.
            override fun onHistoryEmpty() {
                this@TripPresenter.history = null
                view.showEmpty()
            }

        }



        // Example: after a delete sets the flag, start fetches even though history holds an empty
        // list.
        if(history == null || HistoryMainActivity.isReloadNeeded() || refill) {


            if(cardNumber == null) {
                troikaSDK.loadTrips(callback)
            } else {
                troikaSDK.loadCardTrips(cardNumber!!, callback)
            }

        } else {
            // показываем транзакции сохраняя history
            view.showTrips(history!!)
        }


    }

    fun setCardNumber(cardNumber: String?) {
        this.cardNumber = cardNumber
    }

}
