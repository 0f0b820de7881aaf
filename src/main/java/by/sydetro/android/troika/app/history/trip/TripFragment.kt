package by.sydetro.android.troika.app.history.trip

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.TroikaActivity
import by.sydetro.android.troika.app.databinding.HistoryItemFragmentBinding
import by.sydetro.android.troika.app.databinding.ItemHistoryListBinding
import by.sydetro.android.troika.app.databinding.SubitemHistoryListBinding
import by.sydetro.android.troika.app.history.HistoryViewModel
import by.sydetro.android.troika.app.logger.LoggerFragment
import by.sydetro.android.troika.troikasdk.db.data.GroupedHistoryItem
import by.sydetro.android.troika.troikasdk.db.data.HistoryItem
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder

/**
 * Shows the trip history grouped by date in an expandable list. When there are no groups, it shows
 * an empty-history background instead.
 */
class TripFragment : LoggerFragment {

    private val viewModel: HistoryViewModel

    /**
     * Non-null only between onCreateView and onDestroyView; the binding!! accesses rely on that.
     */
    private var binding: HistoryItemFragmentBinding? = null

    constructor(viewModel: HistoryViewModel) : super() {

        this.viewModel = viewModel
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     *
     * @param inflater The LayoutInflater object that can be used to inflate any views in the fragment
     * @param container The parent view that the fragment's UI will be attached to, if any.
     * @param savedInstanceState The previously saved state, if any.
     *
     * @return The View for the fragment's UI.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding = HistoryItemFragmentBinding.inflate(inflater, container)

        val recyclerView: RecyclerView = binding!!.itemsList

        recyclerView.layoutManager = LinearLayoutManager(activity)

        recyclerView.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))

        binding!!.titleView.text = getRemoteConfigText("troika_app_history_empty", false)
        binding!!.subtitleView.text = getRemoteConfigText("troika_app_history_empty_hint", false)

        (recyclerView.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false

        // Observing with viewLifecycleOwner stops delivery after the view is destroyed, so the
        // binding!! calls below never see a cleared binding.
        viewModel.tripItems.observe(viewLifecycleOwner) { groupedHistoryItems ->

            if (groupedHistoryItems == null) {
                // A null value leaves the current list or empty state unchanged.
                return@observe
            }

            // Requires the hosting activity to be a TroikaActivity; the cast throws otherwise.
            val mainActivity: TroikaActivity = requireActivity() as TroikaActivity

            // A group with null trips becomes an empty group, and a null date is shown as
            // "<UNKNOWN_DATE>".
            val groups = groupedHistoryItems.map { item: GroupedHistoryItem ->

                val itemList = item.trips ?: emptyList()

                ExpandableRecyclerViewAdapter.ExpandableHistoryGroup(
                    item.date ?: "<UNKNOWN_DATE>",
                    itemList,
                    item)
            }

            // A new adapter per emission, so the expanded state of groups does not carry over
            // between updates.
            val adapter = ExpandableHistoryAdapter(groups, mainActivity)

            // For no groups, the adapter is not attached and the empty-state background is shown.
            if (groupedHistoryItems.isEmpty()) {
                adapter.notifyDataSetChanged()
                binding!!.itemsList.visibility = View.GONE
                binding!!.emptyHistoryLayout.background =
                    ContextCompat.getDrawable(requireActivity(), R.drawable.history_empty_bkg)

            } else {
                recyclerView.adapter = adapter
                binding!!.itemsList.visibility = View.VISIBLE
                binding!!.emptyHistoryLayout.background = null
            }
        }

        return binding!!.rootLayout
    }

    /**
     * Called immediately prior to the fragment's view being destroyed.
     */
    override fun onDestroyView(): Unit {

        super.onDestroyView()

        // Drops the view references once the view is destroyed.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?): Unit {

        super.onViewCreated(view, savedInstanceState)

        val menuHost: MenuHost = requireActivity()

        // Removed together with the view and shown only while the fragment is resumed.
        menuHost.addMenuProvider(object : MenuProvider {

            override fun b(menu: Menu): Unit {
            }

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater): Unit {

                menuInflater.inflate(R.menu.menu_history, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {

                return when {
                    menuItem.itemId == R.id.remove -> {
                        // Clears the trip history. Returning false for other items leaves them to
                        // other menu providers.
                        viewModel.deleteHistory()
                        true
                    }
                    else -> {
                        false
                    }
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    class HistoryGroupViewHolder: GroupViewHolder {

        val binding: ItemHistoryListBinding

        val mainActivity: TroikaActivity

        /**
         * @param binding the binding of the inflated group layout
         * @param mainActivity the activity the history is shown in
         */
        constructor(binding: ItemHistoryListBinding, mainActivity: TroikaActivity): super(binding.rootLayout) {

            this.binding = binding
            this.mainActivity = mainActivity
        }

        override fun a(): Unit {

        }

        override fun b(): Unit {
        }
    }

    class HistoryItemViewHolder : ChildViewHolder {

        val binding: SubitemHistoryListBinding

        val mainActivity: TroikaActivity

        /**
         * @param binding the binding of the inflated child layout
         * @param mainActivity the activity the history is shown in
         */
        constructor(binding: SubitemHistoryListBinding, mainActivity: TroikaActivity): super(binding.rootFrameLayout) {

            this.binding = binding
            this.mainActivity = mainActivity
        }
    }

    /**
     * Each group row shows the group's own summary item, and the child rows under it show the
     * group's trips.
     */
    class ExpandableHistoryAdapter : ExpandableRecyclerViewAdapter<HistoryGroupViewHolder, HistoryItemViewHolder> {

        private val mainActivity: TroikaActivity

        /**
         * @param items The groups of trips shown to the user
         * @param mainActivity The activity the history is shown in
         */
        constructor(items: List<ExpandableGroup<HistoryItem>>, mainActivity: TroikaActivity): super(items) {

            this.mainActivity = mainActivity
        }

        /**
         * Binds a single trip of a group to a child ViewHolder.
         *
         * @param holder   Cached ViewHolder to bind data to.
         * @param group    Parent item related to the ViewHolder.
         * @param position Index of the trip within the group.
         */
        override fun c(
            holder: HistoryItemViewHolder,
            group: ExpandableGroup<HistoryItem>,
            position: Int
        ) {

            // position is the index within this group's trips, not an adapter position.
            val item = group.items[position]

            bindHistoryItem(holder.binding.itemHistory, item, holder.mainActivity)
        }

        /**
         * Binds the summary trip of a group to a group ViewHolder.
         *
         * @param holder      Cached ViewHolder to bind data to.
         * @param group       Parent item related to the ViewHolder.
         */
        override fun d(
            holder: HistoryGroupViewHolder,
            group: ExpandableGroup<HistoryItem>
        ) {

            // Every group passed to this adapter is built as ExpandableHistoryGroup in
            // onCreateView; any other group type throws ClassCastException.
            val group = group as ExpandableRecyclerViewAdapter.ExpandableHistoryGroup

            val item: GroupedHistoryItem? = group.c

            val binding = holder.binding.historyItem

            // The group row is bound from the grouped item itself rather than one of its trips; a
            // null there throws NullPointerException.
            bindHistoryItem(binding, item?.item!!, holder.mainActivity)
        }

        /**
         * Inflates the child layout and wraps it in a child ViewHolder.
         *
         * @param parent   ViewGroup parent to inflate the new item view.
         * @return A ChildViewHolder for a trip.
         */
        override fun e(parent: ViewGroup): HistoryItemViewHolder {

            val inflater: LayoutInflater = LayoutInflater.from(parent.context)
            val binding = SubitemHistoryListBinding.inflate(inflater, parent)
            return HistoryItemViewHolder(binding, mainActivity)
        }

        /**
         * Inflates the group layout and wraps it in a group ViewHolder.
         *
         * @param parent   ViewGroup parent to inflate the new item view.
         * @return A GroupViewHolder for a group of trips.
         */
        override fun f(parent: ViewGroup): HistoryGroupViewHolder {

            val inflater: LayoutInflater = LayoutInflater.from(parent.context)
            val binding = ItemHistoryListBinding.inflate(inflater, parent)
            return HistoryGroupViewHolder(binding, mainActivity)
        }
    }

    companion object
}
