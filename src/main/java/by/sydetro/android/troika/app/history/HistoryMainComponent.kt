/*
 * Dagger component, scoped per fragment, that injects the history activity and its main, history,
 * purchase and trip fragments. The activity builds it with one presenter module per view.
 */
package by.sydetro.android.troika.app.history

import by.sydetro.android.troika.app.di.FragmentScoped
import by.sydetro.android.troika.app.history.history.HistoryFragment
import by.sydetro.android.troika.app.history.purchase.PurchaseFragment
import by.sydetro.android.troika.app.history.trip.TripFragment
import dagger.Component

@FragmentScoped
@Component
interface HistoryMainComponent {
    fun inject(historyMainActivity: HistoryMainActivity)

    fun inject(historyMainFragment: HistoryMainFragment)

    fun inject(historyFragment: HistoryFragment)
    fun inject(fragment: PurchaseFragment)
    fun inject(fragment: TripFragment)
}
