/*
 * Declares the history screen's view and presenter roles. The view reports whether it is loading,
 * so the presenter can ignore requests during a load.
 */
package by.sydetro.android.troika.app.history.history

import by.sydetro.android.troika.app.BasePresenter
import by.sydetro.android.troika.app.BaseView

/**
 *   Описание [HistoryFragment] для [HistoryPresenter]
 */
interface HistoryContract {

    interface View : BaseView<Presenter> {
        fun isLoading(): Boolean
        fun showHistory(history:List<*>)
        fun showEmpty()
    }

    interface Presenter:BasePresenter {
        fun deleteHistory()
    }

}
