/*
 * Declares the purchase screen's roles: the view shows either a list or an empty state, and the
 * presenter can delete purchases.
 */
package by.sydetro.android.troika.app.history.purchase

import by.sydetro.android.troika.app.BasePresenter
import by.sydetro.android.troika.app.BaseView

/**
 *   Описание [PurchaseFragment] для [PurchasePresenter]
 */
interface PurchaseContract {

    interface View : BaseView<Presenter> {
        fun showPurchases(purchase: List<*>)
        fun showEmpty()
    }

    interface Presenter:BasePresenter {
        fun deletePurchases()
    }

}
