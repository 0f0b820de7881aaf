/*
 * Shows the history list as expandable groups, where each group row is one history item and its
 * children are the rest of the group. The fragment reads the shared view model and rebuilds the
 * adapter whenever the history list changes. It also adds a menu whose delete entry calls the SDK
 * directly. The view binding lives only between onCreateView and onDestroyView.
 */
package by.sydetro.android.troika.app.history.history

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.TroikaActivity
import by.sydetro.android.troika.app.databinding.HistoryItemFragmentBinding
import by.sydetro.android.troika.app.databinding.ItemHistoryListBinding
import by.sydetro.android.troika.app.databinding.SubitemHistoryListBinding
import by.sydetro.android.troika.app.history.ExpandableHistoryGroup
import by.sydetro.android.troika.app.history.HistoryViewModel
import by.sydetro.android.troika.app.logger.LoggerFragment
import by.sydetro.android.troika.troikasdk.db.data.HistoryItem
import by.sydetro.android.troika.troikasdk.db.data.source.HistoryDataSource
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder

/**
 * The no-argument constructor lets the fragment manager re-create the page; the other constructor
 * is used when the view model is already at hand.
 */
class HistoryFragment() : LoggerFragment() {

    /** The history screen's, passed in; a page that the fragment manager re-creates takes it from that screen. */
    lateinit var viewModel: HistoryViewModel

    constructor(viewModel: HistoryViewModel) : this() {
        this.viewModel = viewModel
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only when the view model was not passed in; requireParentFragment throws unless
        // this fragment is nested, and the lookup shares the parent's instance.
        if (!::viewModel.isInitialized) viewModel = ViewModelProvider(requireParentFragment())[HistoryViewModel::class.java]
    }

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null outside the view's lifetime.
     */
    var binding: HistoryItemFragmentBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = HistoryItemFragmentBinding.inflate(inflater, container).apply {
            // Change animations are turned off when the list uses a DefaultItemAnimator, so
            // replacing rows does not cross-fade them.
            itemsList.apply {
                layoutManager = LinearLayoutManager(activity)
                addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
                titleView.text = getRemoteConfigText("troika_app_history_empty", false)
                subtitleView.text = getRemoteConfigText("troika_app_history_empty_hint", false)
            }.also {
                (it.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false
            }
            // The observer is bound to the view's lifecycle, so it is removed with the view. Every
            // emission builds a new adapter, which resets expanded groups. Each group the SDK made
            // (one card and session) is one row with the rest of the group as its children.
            viewModel.historyItems.observe(viewLifecycleOwner) { historyItems ->
                val groups = historyItems.map { ExpandableHistoryGroup(it) }
                itemsList.adapter = ExpandableHistoryAdapter(groups, requireActivity() as TroikaActivity)
            }
        }
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment holds no views after they are destroyed.
        binding = null
    }

    /**
     * The menu provider is tied to the view lifecycle and the RESUMED state, so it is removed with
     * the view and its menu shows only while this page is resumed; ViewPager2 keeps pages other
     * than the current one below RESUMED.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (requireActivity() as MenuHost).addMenuProvider(
            object : MenuProvider {
                override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                    menuInflater.inflate(R.menu.history_menu, menu)
                }

                // Returns true only for the delete entry, so other items stay open to other
                // providers.
                override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                    return when (menuItem.itemId) {
                        R.id.deleteHistory -> {
                            // The callback overrides nothing, so nothing here reacts to the
                            // result, and historyItems is not reloaded by this call.
                            viewModel.sdk.deleteHistory(object : HistoryDataSource.DeleteHistoryCallback {})
                            true
                        }

                        else -> false
                    }
                }

                override fun onPrepareMenu(menu: Menu) {}
            }, viewLifecycleOwner, Lifecycle.State.RESUMED
        )
    }

    companion object

    /**
     * Each ExpandableHistoryGroup supplies a group row and one child row per item; both row kinds
     * are drawn with bindItem.
     */
    class ExpandableHistoryAdapter(items: List<ExpandableGroup<*>>, val mainActivity: TroikaActivity) : ExpandableRecyclerViewAdapter<HistoryGroupViewHolder, HistoryItemViewHolder>(items) {

        override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): HistoryItemViewHolder {
            val binding = SubitemHistoryListBinding.inflate(LayoutInflater.from(parent.context), parent)
            return HistoryItemViewHolder(binding, mainActivity)
        }

        override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): HistoryGroupViewHolder {
            val binding = ItemHistoryListBinding.inflate(LayoutInflater.from(parent.context), parent)
            return HistoryGroupViewHolder(binding, mainActivity)
        }

        override fun onBindGroupViewHolder(holder: HistoryGroupViewHolder, flatPosition: Int, group: ExpandableGroup<*>) {
            (group as ExpandableHistoryGroup).groupItem.apply {
                // The expand icon is shown only when the group has children.
                holder.binding.historyItem.bindItem(holder.mainActivity, item, !items.isEmpty())
            }
        }

        override fun onBindChildViewHolder(holder: HistoryItemViewHolder, flatPosition: Int, group: ExpandableGroup<*>, position: Int) {
            (group.items[position] as HistoryItem).apply {
                // Children pass false, so their icon is invisible but keeps its space.
                holder.binding.itemHistory.bindItem(holder.mainActivity, this, false)
            }
        }
    }

    class HistoryGroupViewHolder(val binding: ItemHistoryListBinding, val mainActivity: TroikaActivity) : GroupViewHolder(binding.root) {

        /**
         * Called by the library when the group opens; the icon flips to the collapse arrow, and
         * collapse below flips it back.
         */
        override fun expand() {
            binding.historyItem.iconView.setImageResource(R.drawable.ic_expand_less)
        }

        override fun collapse() {
            binding.historyItem.iconView.setImageResource(R.drawable.ic_expand_more)
        }
    }

    class HistoryItemViewHolder(val binding: SubitemHistoryListBinding, val mainActivity: TroikaActivity) : ChildViewHolder(binding.root) {
    }
}
