/*
 * Container fragment for the history screen: a ViewPager2 with tabs for history, purchases and
 * trips. onCreateView builds the three page fragments around this fragment's view model, installs
 * the adapter and ties the tabs to the pager. Once the view exists, the view model's filter state
 * drives the hosting activity's filter button through ShowFilterListener. The card filter from the
 * arguments is applied at the same point.
 */
package by.sydetro.android.troika.app.history

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.viewpager2.widget.ViewPager2
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.history.history.HistoryFragment
import by.sydetro.android.troika.app.history.purchase.PurchaseFragment
import by.sydetro.android.troika.app.history.trip.TripFragment
import by.sydetro.android.troika.app.logger.LoggerFragment
import by.sydetro.android.troika.troikasdk.DBHelper
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class HistoryMainFragment : LoggerFragment() {

    companion object {
        fun newInstance() = HistoryMainFragment()
    }
    /**
     * Scoped to this fragment by viewModels(), so the three pages built below all get this same
     * instance.
     */
    val viewModel: HistoryViewModel by viewModels()
    lateinit var fragmentHistory: HistoryFragment
    lateinit var fragmentPurchase: PurchaseFragment
    lateinit var fragmentTrip: TripFragment
    lateinit var viewPager: ViewPager2
    lateinit var tabLayout: TabLayout
    lateinit var mediator: TabLayoutMediator

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    @SuppressLint("ResourceAsColor")
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        super.onCreateView(inflater, container, savedInstanceState)
        val root = inflater.inflate(R.layout.h_fragment, container, false)

        viewPager = root.findViewById(R.id.viewpager)
        // The three pages share this screen's view model; the trips page is there for admins only.
        fragmentHistory = HistoryFragment(viewModel)
        fragmentPurchase = PurchaseFragment(viewModel)
        fragmentTrip = TripFragment(viewModel)
        // The adapter must be set before mediator.attach(), which throws when the pager has no
        // adapter.
        viewPager.adapter = ViewPagerAdapter(this, DBHelper.libPreferences.isAdmin)


        tabLayout = root.findViewById(R.id.tab_s)
        // Tab titles come from remote config text, chosen by position; a position past 2 gets no
        // text.
        mediator = TabLayoutMediator(tabLayout, viewPager)
        { tab, position ->
            when (position) {
                0 -> tab.text = getRemoteConfigText("troika_app_history", false)
                1 -> tab.text = getRemoteConfigText("troika_app_purchase", false)
                2 -> tab.text = getRemoteConfigText("troika_app_trip", false)
            }
        }
        mediator.attach()
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observed with the view lifecycle owner, so updates stop when the view is destroyed even
        // if the fragment lives on.
        viewModel.filterActive.observe(viewLifecycleOwner) { setFilterEnabled(it) }
        // The tickets screen passes the card to show; from the drawer all cards are shown.
        viewModel.applyFilter(arguments?.getString("cardFilter"))
    }

    override fun onDestroy() {
        // Detaching unhooks the tabs from the pager's adapter and page callbacks.
        mediator.detach()
        super.onDestroy()
    }

    // The filter button lives in the hosting activity
    fun setFilterEnabled(active: Boolean) {
        // If the host activity does not implement ShowFilterListener, the call does nothing.
        val listener = activity as? ShowFilterListener ?: return
        if (active) listener.showFilterButton() else listener.hideFilterButton()
    }

    fun showTitle() {
    }

    fun showAllCards() {
    }

    interface ShowFilterListener {
        fun showFilterButton()
        fun hideFilterButton()
    }
}
