package by.sydetro.android.troika.app.history.trip

import android.graphics.Color
import android.graphics.Typeface
import android.os.Bundle
import android.text.format.DateFormat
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
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.TroikaActivity
import by.sydetro.android.troika.app.databinding.HistoryItemFragmentBinding
import by.sydetro.android.troika.app.databinding.ItemHistoryBinding
import by.sydetro.android.troika.app.databinding.ItemHistoryListBinding
import by.sydetro.android.troika.app.databinding.SubitemHistoryListBinding
import by.sydetro.android.troika.app.history.ExpandableHistoryGroup
import by.sydetro.android.troika.app.history.HistoryViewModel
import by.sydetro.android.troika.app.logger.LoggerFragment
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.db.data.GroupedHistoryItem
import by.sydetro.android.troika.troikasdk.db.data.HistoryItem
import com.thoughtbot.expandablerecyclerview.ExpandableRecyclerViewAdapter
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder
import com.thoughtbot.expandablerecyclerview.viewholders.GroupViewHolder
import java.util.Date
import kotlin.jvm.internal.Ref
import unnamed.HistoryItemClickListener
import unnamed.StationListCallback

/**
 * Shows the trip history grouped by date in an expandable list. When there are no groups, it shows
 * an empty-history background instead.
 */
class TripFragment : LoggerFragment {

    private lateinit var viewModel: HistoryViewModel

    /**
     * Non-null only between onCreateView and onDestroyView; the binding!! accesses rely on that.
     */
    private var binding: HistoryItemFragmentBinding? = null

    constructor(viewModel: HistoryViewModel) : super() {

        this.viewModel = viewModel
    }

    /** The fragment manager's, when it re-creates the page: the view model is then the history screen's. */
    constructor() : super()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (!::viewModel.isInitialized) viewModel = ViewModelProvider(requireParentFragment())[HistoryViewModel::class.java]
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

            // Each group is one row; the group's other trips are its children.
            val groups = groupedHistoryItems.map { item: GroupedHistoryItem ->

                ExpandableHistoryGroup(item)
            }

            // A new adapter per emission, so the expanded state of groups does not carry over
            // between updates.
            val adapter = ExpandableHistoryAdapter(groups, mainActivity)

            // For no groups, the adapter is not attached and the empty-state background is shown.
            if (groupedHistoryItems.isEmpty()) {
                adapter.notifyDataSetChanged()
                binding!!.itemsList.visibility = View.GONE
                binding!!.root.background =
                    ContextCompat.getDrawable(requireActivity(), R.drawable.history_empty_bkg)

            } else {
                recyclerView.adapter = adapter
                binding!!.itemsList.visibility = View.VISIBLE
                binding!!.root.background = null
            }
        }

        return binding!!.root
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

            override fun onPrepareMenu(menu: Menu): Unit {
            }

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater): Unit {

                menuInflater.inflate(R.menu.history_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {

                return when {
                    menuItem.itemId == R.id.deleteHistory -> {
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
        constructor(binding: ItemHistoryListBinding, mainActivity: TroikaActivity): super(binding.root) {

            this.binding = binding
            this.mainActivity = mainActivity
        }

        override fun expand(): Unit {

        }

        override fun collapse(): Unit {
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
        override fun onBindChildViewHolder(
            holder: HistoryItemViewHolder,
            flatPosition: Int,
            group: ExpandableGroup<*>,
            position: Int
        ) {

            // position is the index within this group's trips, not an adapter position.
            val item = group.items[position] as HistoryItem

            bindHistoryItem(holder.binding.itemHistory, item, holder.mainActivity)
        }

        /**
         * Binds the summary trip of a group to a group ViewHolder.
         *
         * @param holder      Cached ViewHolder to bind data to.
         * @param group       Parent item related to the ViewHolder.
         */
        override fun onBindGroupViewHolder(
            holder: HistoryGroupViewHolder,
            flatPosition: Int,
            group: ExpandableGroup<*>
        ) {

            // Every group passed to this adapter is built as ExpandableHistoryGroup in
            // onCreateView; any other group type throws ClassCastException.
            val group = group as ExpandableHistoryGroup

            val item: GroupedHistoryItem? = group.groupItem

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
        override fun onCreateChildViewHolder(parent: ViewGroup, viewType: Int): HistoryItemViewHolder {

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
        override fun onCreateGroupViewHolder(parent: ViewGroup, viewType: Int): HistoryGroupViewHolder {

            val inflater: LayoutInflater = LayoutInflater.from(parent.context)
            val binding = ItemHistoryListBinding.inflate(inflater, parent)
            return HistoryGroupViewHolder(binding, mainActivity)
        }
    }

    companion object

    /** The screen's binding while its view exists. */
    fun requireBinding(): HistoryItemFragmentBinding = binding!!
}

/**
 * Binds one history row. Only a "tat" transport skips the shadow, the station-list lookup and the
 * click listener.
 */
fun bindHistoryItem(
    binding: ItemHistoryBinding,
    item: HistoryItem,
    mainActivity: TroikaActivity
) {
    val date = item.lastTransitTime
    val bold = Typeface.DEFAULT_BOLD
    binding.titleText.typeface = bold
    binding.dateText.typeface = bold
    binding.amountText.typeface = bold
    val sdk: TroikaSDK = mainActivity.troikaSDK
    binding.statusText.text = item.cardNumber
    binding.titleText.text = sdk.getFormattedString(
        "history_item_validator",
        item.validator.orEmpty()
    )
    // Holds "-" unless a transit time is set, and ends up in balanceText, not dateText.
    var transitDateText = "-"
    val transport = item.transport
    binding.dateText.text = ""
    transport?.also {
        if (it.isNotEmpty()) {
            // Each dash-separated part is looked up on its own, so "bus-tram" shows getText("bus")
            // + " - " + getText("tram"). A null or empty transport leaves dateText empty.
            binding.dateText.text = it.split("-").map { type ->
                sdk.getParam(type)
            }.joinToString(" - ")
        }
    }
    if (transport == "tat") {
        binding.amountText.text = "-"
        binding.titleText.setShadowLayer(0F, 0F, 0F, Color.TRANSPARENT)
        binding.dateText.setShadowLayer(0F, 0F, 0F, Color.TRANSPARENT)
        binding.amountText.setShadowLayer(0F, 0F, 0F, Color.TRANSPARENT)
        binding.root.setOnClickListener(null)
        binding.root.isClickable = false
    } else {
        binding.titleText.setShadowLayer(1F, 2.4F, 2.4F, Color.BLACK)
        binding.dateText.setShadowLayer(1F, 2.4F, 2.4F, Color.BLACK)
        binding.amountText.setShadowLayer(1F, 2.4F, 2.4F, Color.BLACK)
        // Filled with this trip's stations once they are loaded; the route dialog reads it.
        val routeListLtr = Ref.ObjectRef<Any?>()
        val callback = StationListCallback(
            mainActivity,
            routeListLtr,
            binding,
            sdk
        )
        val sector = item.sector
        // Validator ids that are empty or contain "x" have no station list to load
        if (item.validator.isNullOrEmpty() || item.validator.contains("x")) {
            callback.onSuccess(java.util.ArrayList<Any>())
        } else {
            sdk.requestStations(item.validator.toInt(), sector, callback)
        }
        binding.root.setOnClickListener(
            HistoryItemClickListener(
                item,
                sdk,
                mainActivity,
                Ref.BooleanRef(),
                routeListLtr
            )
        )
    }
    // Zero or negative times keep the "-" placeholder.
    if (date > 0) {
        val formatString = sdk.getParam("last_transit_date_format")
        val dateValue = Date()
        dateValue.time = date
        transitDateText = DateFormat.format(formatString, dateValue).toString()
    }
    binding.balanceText.text = transitDateText
    binding.iconView.visibility = View.GONE
}
