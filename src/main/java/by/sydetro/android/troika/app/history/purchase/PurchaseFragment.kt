package by.sydetro.android.troika.app.history.purchase

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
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
import by.sydetro.android.troika.app.TroikaApplication
import by.sydetro.android.troika.app.databinding.HistoryItemFragmentBinding
import by.sydetro.android.troika.app.databinding.HistoryPurchaseFragmentItemBinding
import by.sydetro.android.troika.app.history.HistoryViewModel
import by.sydetro.android.troika.app.logger.LoggerFragment
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.Constants
import by.sydetro.android.troika.troikasdk.data.TicketAvailableService
import by.sydetro.android.troika.troikasdk.db.data.PurchaseItem
import by.sydetro.android.troika.troikasdk.utils.Utility
import com.thoughtbot.expandablerecyclerview.viewholders.ChildViewHolder
import java.text.DecimalFormat
import java.util.Date
import unnamed.TicketDetailsClickListener

/**
 * Shows stored purchases as a list. When there are none, it hides the list and shows an
 * empty-history background instead. The view model is passed in through the constructor.
 */
class PurchaseFragment : LoggerFragment {

    private lateinit var viewModel: HistoryViewModel

    /**
     * Non-null only between onCreateView and onDestroyView; every binding!! access relies on
     * running inside that window.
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
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = HistoryItemFragmentBinding.inflate(inflater, container)

        val recyclerView: RecyclerView = binding!!.itemsList

        recyclerView.layoutManager = LinearLayoutManager(requireContext())

        recyclerView.addItemDecoration(
            DividerItemDecoration(
                requireContext(),
                DividerItemDecoration.VERTICAL
            )
        )

        // The empty-state texts are set up front so they are already in place whenever a list
        // arrives empty.
        binding!!.titleView.text = getRemoteConfigText("troika_app_history_empty", false)
        binding!!.subtitleView.text = getRemoteConfigText("troika_app_history_empty_hint", false)

        (recyclerView.itemAnimator as? DefaultItemAnimator)?.supportsChangeAnimations = false

        // Observing with viewLifecycleOwner stops delivery once the view is destroyed, so the
        // binding!! calls below never run after onDestroyView has cleared the binding.
        viewModel.purchaseItems.observe(viewLifecycleOwner) { items ->

            if (items == null) {
                // A null list leaves whatever is on screen unchanged.
                return@observe
            }

            // A new adapter is built for every emission, so each list replaces the shown one as a
            // whole.
            val adapter = PurchaseAdapter()

            adapter.items = items

            // For an empty list the adapter is not attached; the list is hidden and the
            // empty-state background takes its place.
            if (items.isEmpty()) {
                adapter.notifyDataSetChanged()
                binding!!.itemsList.visibility = View.GONE
                binding!!.root.background =
                    ContextCompat.getDrawable(requireActivity(), R.drawable.history_empty_bkg)
            } else {
                recyclerView.adapter = adapter
                binding!!.itemsList.visibility = View.VISIBLE
                // Cleared so the empty-state image does not stay behind a non-empty list.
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

        // Drops the view references so the fragment keeps none of them after its view is gone.
        binding = null;
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?): Unit {

        super.onViewCreated(view, savedInstanceState)

        val menuHost: MenuHost = requireActivity()

        // Tied to viewLifecycleOwner at RESUMED, the menu is shown only while the fragment is
        // resumed and is removed with its view.
        menuHost.addMenuProvider(object : MenuProvider {

            override fun onPrepareMenu(menu: Menu): Unit {
            }

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater): Unit {

                menuInflater.inflate(R.menu.history_menu, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {

                return when {
                    // Only the remove item is consumed here. Returning false for others lets other
                    // menu providers handle them.
                    menuItem.itemId == R.id.deleteHistory -> {
                        viewModel.deletePurchase()
                        true
                    }
                    else -> {
                        false
                    }
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    @SuppressLint("NotifyDataSetChanged")
    class PurchaseAdapter : RecyclerView.Adapter<PurchaseItemViewHolder> {

        constructor(): super()

        /**
         * Must be assigned before the adapter is attached; getItemCount throws
         * UninitializedPropertyAccessException otherwise.
         */
        lateinit var items: List<PurchaseItem>

        /**
         * Returns the total number of items in the data set held by the adapter.
         *
         * @return The total number of items in this adapter.
         */
        override fun getItemCount(): Int {
            return this.items.size
        }

        /**
         * Shows the purchase at the given position in the holder's ticket card.
         *
         * @param holder The ViewHolder which should be updated to represent the contents of the
         * item at the given position in the data set.
         * @param position The position of the item within the adapter's data set.
         */
        override fun onBindViewHolder(holder: PurchaseItemViewHolder, position: Int) {

            val item = this.items[position]

            val binding = holder.binding

            val context = holder.context

            val desc = item.desc

            // Requires the application object to be a TroikaApplication; the cast throws
            // otherwise.
            val sdk = (context.applicationContext as TroikaApplication).troikaSDK

            val cardBinding = binding.dialogTicketItem

            val ticketName: TextView = cardBinding.ticketTitle
            val ticketMenuButton: View = cardBinding.ticketMenuButton
            val ticketPrice: TextView = cardBinding.ticketPrice
            val ticketWhere: TextView = cardBinding.ticketSubtitle
            val ticketDescription: TextView = cardBinding.ticketDate
            val ticketIcon: ImageView = cardBinding.ticketIcon

            val cardNumber: String = item.cardNumber

            ticketDescription.text = cardNumber

            val serviceName: String = item.ticketName
            ticketDescription.text = serviceName
            val serviceId: String = item.serviceId
            // One service object, carrying the purchase's ticket code, drives both the icon and
            // the details listener.
            val service = TicketAvailableService(serviceId, serviceName)
            service.ticketCode = item.ticketCode
            val cardContext: Context = cardBinding.root.context
            UtilityCommon.loadServiceImage(cardContext, sdk, ticketIcon, service)

            val price: Double = item.price.toDouble()
            // Pattern "0" rounds to a whole number with no separators, e.g. 44.6 gives "45". A
            // price that rounds to zero, such as 0 or 0.4, is shown as "???".
            val roundedPrice = DecimalFormat("0").format(price)
            val shownPrice = if (roundedPrice == "0") {
                "???"
            } else {
                roundedPrice
            }

            val priceText = sdk.getFormattedString("payment_service_price", shownPrice)

            // The menu button stays hidden, so in practice the details open from a card click.
            ticketMenuButton.visibility = View.GONE

            // For services in Constants.portList, the description goes into the subtitle and the
            // price field is hidden. For other services, the description is shown in the price
            // field.
            if (Utility.listsServiceId(Constants.portList, serviceId)) {
                ticketWhere.visibility = View.VISIBLE
                ticketWhere.text = desc
                ticketPrice.visibility = View.GONE

            } else {
                ticketWhere.visibility = View.GONE
                ticketPrice.visibility = View.VISIBLE
                ticketPrice.text = desc
            }

            ticketName.visibility = View.VISIBLE
            ticketName.text = sdk.getFormattedString("purchase_history_card_info_new", cardNumber)

            val detailsListener = TicketDetailsClickListener(
                purchase = item,
                binding = cardBinding,
                sdk = sdk,
                service = service,
                formattedPrice = priceText)

            ticketMenuButton.setOnClickListener(detailsListener)

            cardBinding.ticketCard.setOnClickListener(detailsListener)

            val ticketStatus: TextView = cardBinding.ticketStatus
            val dateFormat = sdk.getParam("last_transit_date_format")
            // item.created is read as epoch milliseconds, since Date.setTime takes milliseconds.
            val date = Date()
            date.setTime(item.created)
            val dateFormatStr = DateFormat.format(dateFormat, date).toString()

            // The localized string may contain HTML markup. It is parsed in legacy mode, with no
            // image getter or tag handler.
            ticketStatus.text = Html.fromHtml(
                sdk.getFormattedString(
                    "payment_service_details_info_with_date",
                    priceText,
                    dateFormatStr
                ),
                Html.FROM_HTML_MODE_LEGACY,
                null,
                null
            )
        }

        /**
         * Creates a ViewHolder holding an inflated purchase item layout.
         *
         * @param parent The ViewGroup into which the new View will be added after it is bound to an adapter position.
         * @param viewType The view type of the new View.
         *
         * @return A new ViewHolder that holds a View of the given view type.
         */
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PurchaseItemViewHolder {

            val view = LayoutInflater.from(parent.context).inflate(R.layout.history_purchase_fragment_item, parent, false)

            val binding = HistoryPurchaseFragmentItemBinding.bind(view)

            return PurchaseItemViewHolder(binding, parent.context)
        }

    }

    class PurchaseItemViewHolder(binding: HistoryPurchaseFragmentItemBinding, context: Context) : ChildViewHolder(binding.root) {

        val binding: HistoryPurchaseFragmentItemBinding

        val context: Context

        init {

            this.binding = binding
            this.context = context
        }
    }

    companion object
}
