/*
 * Supplies the history screen's pager with pages taken from the host fragment rather than built
 * new.
 */
package by.sydetro.android.troika.app.history

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import by.sydetro.android.troika.app.history.history.HistoryFragment
import by.sydetro.android.troika.app.history.purchase.PurchaseFragment
import by.sydetro.android.troika.app.history.trip.TripFragment

class ViewPagerAdapter(val fragment: HistoryMainFragment, val isAdmin: Boolean) :
    FragmentStateAdapter(fragment) {

    override fun getItemCount(): Int {
        // Admins get a third page, the trip list; non-admins see only positions 0 and 1.
        return if (isAdmin) 3 else 2
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> fragment.fragmentHistory
            1 -> fragment.fragmentPurchase
            2 -> fragment.fragmentTrip
            else -> fragment.fragmentHistory
        }
    }
}
