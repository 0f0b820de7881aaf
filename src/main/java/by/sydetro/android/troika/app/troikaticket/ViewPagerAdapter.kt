/*
 * Supplies one TicketFragment per card page to a ViewPager2. The page count counts only cards
 * whose sector number, as text, occurs in filterCodes. createFragment indexes cards directly by
 * position and caches each fragment, so a position gets the same instance every time. Binding
 * failures are logged instead of propagating.
 */
package by.sydetro.android.troika.app.troikaticket

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.adapter.FragmentViewHolder

import by.sydetro.android.troika.troikasdk.troikacard.TroikaCard

import timber.log.Timber

class ViewPagerAdapter(hostFragment: Fragment, val cards: ArrayList<TroikaCard>) : FragmentStateAdapter(hostFragment)
{
    val fragments = ArrayList<Fragment>()
    val filterCodes = "0,1,4,7,8"
    /**
     * For example, a card with sector 4 counts because "4" occurs in the string, and a card with
     * sector 5 does not.
     */
    val visibleCount = cards.count { filterCodes.contains(it.sectorNumber.toString()) }

    private val fragmentsByPosition = HashMap<Int, Fragment>()

    /**
     * A cached fragment is returned as is; otherwise a new fragment gets cards[position], is
     * appended to fragments in creation order, and is stored by position.
     */
    override fun createFragment(position: Int): Fragment {
        val cached = fragmentsByPosition[position]
        if(cached != null)
            return cached
        val index = fragments.size
        val cardInfo = cards[position]
        val fragment = TicketFragment()
        fragment.card = cardInfo
        fragments.add(index, fragment)
        fragmentsByPosition[position] = fragment
        return fragment
    }

    override  fun getItemCount() = visibleCount

    /**
     * An exception during binding is logged with the page count, the fragments and the position,
     * then swallowed, so the page stays unbound instead of crashing the pager.
     */
    override fun onBindViewHolder(holder: FragmentViewHolder, position: Int, payloads: MutableList<Any>) {
        try {
            super.onBindViewHolder(holder, position, payloads)
        } catch (t: Exception) {
            Timber.tag("offline_read_log").e(t, "items: $visibleCount, fragments: $fragments, position: $position")
        }
    }
}
