/*
 * Declares the trip screen's roles: the view shows trips or an empty state, and the presenter
 * deletes trips.
 */
package by.sydetro.android.troika.app.history.trip

import by.sydetro.android.troika.app.BasePresenter
import by.sydetro.android.troika.app.BaseView

interface TripContract {

    interface View : BaseView<Presenter> {
        fun showTrips(history: List<*>)
        fun showEmpty()
    }

    interface Presenter:BasePresenter {
        fun deleteTrips()
    }

}
