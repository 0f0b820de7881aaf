package by.sydetro.android.troika.app.history

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager2.widget.ViewPager2
import by.sydetro.android.troika.app.R
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import javax.inject.Inject

class HistoryMainFragment : Fragment(), HistoryMainContract.View {

    companion object {
        fun newInstance() = HistoryMainFragment()
    }
    @Inject
    lateinit var presenter: HistoryMainContract.Presenter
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

        val root = inflater.inflate(R.layout.h_fragment, container, false)

        viewPager = root.findViewById(R.id.viewpager)
        // Pages use the activity's fragment manager and lifecycle, so the activity owns them, not
        // this fragment.
        viewPager.adapter = HistoryPagerAdapter2(requireActivity().supportFragmentManager, requireActivity().lifecycle)


        tabLayout = root.findViewById(R.id.tab_s)
        mediator = TabLayoutMediator(tabLayout, viewPager)
        { tab, position ->
            when (position) {
                0 -> tab.text = requireContext().resources.getString(R.string.h_all)
                1 -> tab.text = requireContext().resources.getString(R.string.h_trip)
                2 -> tab.text = requireContext().resources.getString(R.string.h_purshace)
            }
        }
        mediator.attach()
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        presenter.start()
    }

    override fun onDestroy() {
        mediator.detach()
        super.onDestroy()
    }

    override fun attachPresenter(presenter: HistoryMainContract.Presenter) {
        this.presenter = presenter
    }

    // The filter button lives in the hosting activity
    override fun setFilterEnabled(active: Boolean) {
        // Does nothing when the host activity does not implement ShowFilterListener.
        val listener = activity as? ShowFilterListener ?: return
        if (active) listener.showFilterButton() else listener.hideFilterButton()
    }

    override fun showTitle() {
    }

    override fun showAllCards() {
    }

    /**
     * Implemented by the host activity, which owns the filter button.
     */
    interface ShowFilterListener {
        fun showFilterButton()
        fun hideFilterButton()
    }
}
