/*
 * Contract for the history container: the view toggles the card filter, shows a title, or shows
 * all cards.
 */
package by.sydetro.android.troika.app.history

import by.sydetro.android.troika.app.BasePresenter
import by.sydetro.android.troika.app.BaseView

interface HistoryMainContract {
    interface View : BaseView<Presenter> {
        fun setFilterEnabled(active: Boolean)
        fun showTitle()
        fun showAllCards()
    }

    interface Presenter : BasePresenter
}
