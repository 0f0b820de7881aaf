/*
 * Loads purchase items from TroikaSDK into the view, caches the last list, and deletes purchases.
 * Injection builds the presenter, attachToView links it to the view, and start loads with the
 * cache allowed. loadPurchases calls the SDK only when nothing is cached or refill is true;
 * otherwise it shows the cached list again. cardNumber selects either all purchases or one card's
 * purchases, and reload clears it before forcing a fetch.
 */
package by.sydetro.android.troika.app.history.purchase

import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.data_db.source.PurchaseDataSource
import javax.inject.Inject

/**
 *   Реализация логики [PurchaseFragment]
 */
class PurchasePresenter @Inject constructor(
    val view: PurchaseContract.View,
    private val troikaSDK: TroikaSDK) : PurchaseContract.Presenter {

    // Текущий номер карты
    private var cardNumber: String? = null
    // Список всех покупок
    private var purchaseItems: List<*>? = null

    // Привязка презентера к view
    @Inject
    fun attachToView() {
        view.attachPresenter(this)
    }

    /**
     *   [BasePresenter]
     */
    override fun start() {
        loadPurchases(false)
    }

    /*      Удаление покупок и показ пустого списка        */
    override fun deletePurchases() {
        troikaSDK.deletePurchaseItems(object : PurchaseDataSource.DeletePurchaseItemsCallback {
            override fun onDeleted() {
                // The empty list, rather than null, marks the purchases as loaded, so start shows
                // an empty list without querying the SDK.
                purchaseItems = listOf<Any>()
                view.showEmpty()
            }
        })
    }

    fun reload() {
        setCardNumber(null)
        loadPurchases(true)
    }

    /*        Задать текущий номер карты      */
    fun setCardNumber(cardNumber: String?) {
        this.cardNumber = cardNumber
    }


    /*        Загрузка покупок в адаптер       */
    fun loadPurchases(refill: Boolean) {


        // Both callbacks store the result first, so later calls to loadPurchases(false) reuse it.
        val callback = object : PurchaseDataSource.LoadPurchaseItemsCallback {

            override fun onPurchaseItemsLoaded(purchaseItems: List<*>) {
                this@PurchasePresenter.purchaseItems = purchaseItems
                view.showPurchases(purchaseItems)
            }

            override fun onPurchaseItemsEmpty() {
                purchaseItems = listOf<Any>()
                view.showEmpty()
            }



        }

        // Only a null cache or refill triggers a fetch; the history reload flag plays no part
        // here.
        if(purchaseItems == null || refill) {

            if(cardNumber == null) {
                troikaSDK.loadPurchaseItems(callback)
            } else {
                // Uses the stored card number, so it must be set before a refill to take effect.
                troikaSDK.loadCardPurchaseItems(cardNumber!!, callback)
            }

        } else {

            // показываем покупки сохраняя purchaseItems
            view.showPurchases(purchaseItems!!)
        }

    }

}
