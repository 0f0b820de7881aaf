/*
 * Shows saved card history as an expandable list and acts as the view side of a HistoryPresenter.
 * The presenter arrives through setPresenter, is started from va, and sends results back through
 * showHistory, showNoHistory, setFilterVisible and showFilterCleared. Each HistoryGroupItem is
 * wrapped in an ExpandableHistoryGroup so that HistoryAdapter can show its head item as a group
 * row and its subItems as child rows. Both row types render the same fields by choosing a string
 * format from the status code, but only group rows show and rotate the expand button. The
 * presenter must be set before va runs, and a(inflater, ...) must run before any show call,
 * because both fields are lateinit.
 */
package by.sydetro.android.troika.app.history

import android.os.Bundle
import android.text.format.DateFormat
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.TroikaApplication
import by.sydetro.android.troika.app.ViewIds
import by.sydetro.android.troika.troikasdk.AppComponent
import by.sydetro.android.troika.troikasdk.data_db.HistoryGroupItem
import by.sydetro.android.troika.troikasdk.data_db.HistoryItem
import com.google.android.material.snackbar.Snackbar
import lib.expandable.recyclerview.ExpandableRecyclerAdapter
import lib.expandable.recyclerview.models.ExpandableListItem
import lib.expandable.recyclerview.viewholders.ExpandableChildViewHolder
import lib.expandable.recyclerview.viewholders.ExpandableGroupViewHolder
import java.util.Date

/**
 * Implements HistoryView so the presenter can drive the screen. The host activity must also
 * implement ShowFilterListener for setFilterVisible to work.
 */
class HistoryFragment : Fragment(), HistoryView {
    /**
     * Must be assigned through setPresenter before va runs, or reading this lateinit field throws.
     */
    lateinit var mPresenter: HistoryPresenter
    /**
     * Created afresh on every call to a(inflater, ...). The show methods throw if they run before
     * that first call.
     */
    lateinit var adapter: HistoryAdapter

    /**
     * Does nothing when the fragment has no view. It switches the image, the title and the hint
     * together, and uses GONE so that hidden views take no space above the list.
     */
    private fun setEmptyStateVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        view?.findViewById<ImageView>(ViewIds.image_history_empty)?.visibility = visibility
        view?.findViewById<TextView>(ViewIds.text_history_empty)?.visibility = visibility
        view?.findViewById<TextView>(ViewIds.text_history_empty_hint)?.visibility = visibility
    }

    /**
     * Passes the state straight to super.b and then calls l(true). The bundle is not read here.
     */
    override fun b(savedInstanceState: Bundle?) {
        super.b(savedInstanceState)
        l(true)
    }

    /**
     * Throws if the fragment has no activity (activity!!), or if the application object is not a
     * TroikaApplication.
     */
    override fun getAppComponent(): AppComponent {
        return (activity!!.application as TroikaApplication).troikaSDK
    }

    override fun setPresenter(presenter: HistoryPresenter) {
        this.mPresenter = presenter
    }

    /**
     * Inflates without attaching to the container and wires the RecyclerView to a new adapter that
     * starts empty. The presenter fills it later.
     */
    override fun a(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.history_fragment, container, false)
        val list = v.findViewById<RecyclerView>(
                ViewIds.troika_app_history_list)

        // Replacing the adapter drops any groups shown before. They appear again only when the
        // presenter calls showHistory once more.
        adapter = HistoryAdapter(emptyList())

        list.layoutManager = LinearLayoutManager(activity)
        list.addItemDecoration(DividerItemDecoration(activity, DividerItemDecoration.VERTICAL))
        // Change animations are turned off only when the animator is a SimpleItemAnimator. A
        // rebound row then updates in place instead of cross-fading.
        val animator = list.itemAnimator
        if (animator is SimpleItemAnimator) {
            animator.supportsChangeAnimations = false
        }
        list.adapter = adapter

        return v
    }

    /**
     * Starts the presenter after super.va, so mPresenter must already be set here.
     */
    override fun va() {
        super.va()
        mPresenter.start()
    }

    override fun a(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.history_actions, menu)
    }

    /**
     * Only history_delete is handled here: it asks the presenter to delete and reports the item as
     * consumed. Every other item goes to super.b.
     */
    override fun b(item: MenuItem): Boolean {
        if (item.itemId == R.id.history_delete) {
            mPresenter.deleteHistory()
            return true
        }
        return super.b(item)
    }

    /**
     * The cast throws when the activity is null or does not implement ShowFilterListener.
     */
    override fun setFilterVisible(show: Boolean) {
        val listener = activity as ShowFilterListener
        if (show) {
            listener.showFilter()
        } else {
            listener.hideFilter()
        }
    }

    /**
     * Hides the empty state even when the list is empty. The presenter is expected to call
     * showNoHistory for that case.
     */
    override fun showHistory(history: List<HistoryGroupItem>) {
        setEmptyStateVisible(false)

        adapter.setHistory(history.map { ExpandableHistoryGroup(it) })
    }

    /**
     * Clears the adapter as well, so stale rows do not stay under the empty-state views.
     */
    override fun showNoHistory() {
        setEmptyStateVisible(true)

        adapter.setHistory(emptyList())
    }

    /**
     * The Snackbar needs a view to attach to, so the message is skipped when the fragment has
     * none.
     */
    override fun showFilterCleared() {
        if (view != null) {
            Snackbar.make(view!!, R.string.message_history_filter_cleared, Snackbar.LENGTH_SHORT).show()
        }
    }

    /**
     * Implemented by the host activity, which decides how the filter is shown or hidden.
     */
    interface ShowFilterListener {
        fun showFilter()

        fun hideFilter()
    }

    /**
     * Keeps its own reference to the current groups and hands the same list to the base adapter
     * through setGroups.
     */
    class HistoryAdapter(
            private var history: List<ExpandableHistoryGroup>)
        : ExpandableRecyclerAdapter<GroupViewHolder, ChildViewHolder>(history) {

        /**
         * Assigns the field before setGroups, so both hold the same list once this returns.
         */
        fun setHistory(history: List<ExpandableHistoryGroup>) {
            this.history = history
            setGroups(history)
        }

        override fun onCreateChildViewHolder(parent: ViewGroup?, viewType: Int): ChildViewHolder {
            val itemView = LayoutInflater.from(parent?.context).inflate(R.layout.subitem_history_list, parent, false)

            return ChildViewHolder(itemView)
        }

        override fun onCreateGroupViewHolder(parent: ViewGroup?, viewType: Int): GroupViewHolder {
            val itemView = LayoutInflater.from(parent?.context).inflate(R.layout.item_history_list, parent, false)

            return GroupViewHolder(itemView)
        }

        /**
         * Throws if group is null, because items is read with !!. Each child is cast to
         * HistoryItem, which matches the element type that ExpandableHistoryGroup declares.
         */
        override fun onBindChildViewHolder(holder: ChildViewHolder?, groupPosition: Int, group: ExpandableListItem<*>?, childIndex: Int) {
            val item = group?.items!![childIndex] as HistoryItem
            holder?.bind(item)
        }

        /**
         * A null group binds as null, and GroupViewHolder.bind then throws on the missing head
         * item.
         */
        override fun onBindGroupViewHolder(holder: GroupViewHolder?, groupPosition: Int, group: ExpandableListItem<*>?) {
            holder?.bind((group as ExpandableHistoryGroup?)?.groupItem)
        }
    }

    /**
     * Fills a child row. Its fields are the same as a group row's, except the expand button, which
     * is removed.
     */
    class ChildViewHolder(private val itemView: View) : ExpandableChildViewHolder(itemView) {
        fun bind(historyItemData: HistoryItem) {
            itemView.findViewById<TextView>(ViewIds.text_view_card_number).text = historyItemData.cardNumber

            // Picks the format for the balance line from the status code. Any value not listed,
            // for example 18 or 200, falls back to history_item_parse_format. This table matches
            // the one in GroupViewHolder.bind, so keep the two in step when a status is added.
            val layoutResId = when (historyItemData.status) {
                -1 -> {
                    R.string.history_item_parse_sk_format
                }
                -2 -> {
                    R.string.history_item_parse_read_ex_format
                }
                -3 -> {
                    R.string.history_item_parse_not_enough_data_format
                }
                1 -> {
                    R.string.history_item_top_up_format
                }
                2 -> {
                    R.string.history_item_delay_format
                }
                3 -> {
                    R.string.history_item_canceled_format
                }
                4 -> {
                    R.string.history_item_confirmed_format
                }
                5 -> {
                    R.string.history_item_error_format
                }
                6 -> {
                    R.string.history_item_ticket_received_format
                }
                7 -> {
                    R.string.history_item_funds_blocked_format
                }
                8 -> {
                    R.string.history_item_ordered_format
                }
                9 -> {
                    R.string.history_item_started_format
                }
                10 -> {
                    R.string.history_item_write_ex_format
                }
                11 -> {
                    R.string.history_item_control_read_ex_format
                }
                12 -> {
                    R.string.history_item_comparison_ex_format
                }
                13 -> {
                    R.string.history_item_comparison_write_start
                }
                14 -> {
                    R.string.history_item_adapters_turned_off
                }
                15 -> {
                    R.string.history_item_top_up_server_unavailable
                }
                16 -> {
                    R.string.history_item_top_up_server_not_responding
                }
                17 -> {
                    R.string.history_item_internet_unavailable
                }
                21 -> {
                    R.string.history_item_user_delay_format
                }
                22 -> {
                    R.string.history_item_restore_success
                }
                23 -> {
                    R.string.history_item_restore_fail
                }
                31 -> {
                    R.string.history_item_user_canceled_format
                }
                41 -> {
                    R.string.history_item_confirm_ex_format
                }
                60 -> {
                    R.string.history_item_query_ticket_format
                }
                61 -> {
                    R.string.history_item_requery_ticket_format
                }
                70 -> {
                    R.string.history_item_transaction_created_format
                }
                221 -> {
                    R.string.history_item_payment_error
                }
                201 -> {
                    R.string.history_item_payment_timeout
                }
                202 -> {
                    R.string.history_item_getticket_timeout
                }
                203 -> {
                    R.string.history_item_write_timeout
                }
                204 -> {
                    R.string.history_item_getunwrittenticket_timeout
                }
                else -> {
                    R.string.history_item_parse_format
                }
            }

            // Each chosen string is formatted with the balance as its only argument. A format with
            // no placeholder simply ignores it.
            itemView.findViewById<TextView>(ViewIds.text_view_balance).text = itemView.resources.getString(layoutResId, historyItemData.balance)

            // Only a positive lastTransitTime is formatted as a Date in milliseconds. A value of 0
            // or below shows "-".
            val lastTransitDate = if (historyItemData.lastTransitTime > 0) DateFormat.format(
                    itemView.resources.getString(R.string.last_transit_date_format),
                    Date().apply { time = historyItemData.lastTransitTime }).toString() else "-"
            itemView.findViewById<TextView>(ViewIds.text_view_last_transit_time).text = lastTransitDate

            // Unlike the transit time, createdTime is formatted without a check, so 0 would show
            // the epoch date.
            itemView.findViewById<TextView>(ViewIds.text_view_datetime).text = DateFormat.format(
                    itemView.resources.getString(R.string.history_item_created_date_format),
                    Date().apply { time = historyItemData.createdTime })

            // Child rows never expand, so the button is removed from layout with GONE.
            itemView.findViewById<ImageButton>(ViewIds.button_history_item_expand).visibility = View.GONE
        }
    }

    /**
     * Fills a group row from its head item and rotates the expand button when the library reports
     * expand or collapse.
     */
    class GroupViewHolder(private val itemView: View) : ExpandableGroupViewHolder(itemView) {
        override fun onExpand() {
            expand()
        }

        override fun onCollapse() {
            collapse()
        }

        /**
         * Expand turns the button from 180 to 360 degrees and collapse turns it back from 360 to
         * 180, so the two calls undo each other.
         */
        private fun expand() {
            animateExpandButton(180f, 360f)
        }

        private fun collapse() {
            animateExpandButton(360f, 180f)
        }

        /**
         * Does nothing when canAnimate returns false for the button. The pivot at 0.5 of the
         * view's own size makes it turn about its centre.
         */
        private fun animateExpandButton(from: Float, to: Float) {
            if (canAnimate(itemView.findViewById<ImageButton>(ViewIds.button_history_item_expand))) {
                val anim = RotateAnimation(
                        from,
                        to,
                        Animation.RELATIVE_TO_SELF, .5f,
                        Animation.RELATIVE_TO_SELF, .5f)
                anim.duration = 300
                // Keeps the final angle after the 300 ms run, so the button does not snap back to
                // its start.
                anim.fillAfter = true
                itemView.findViewById<ImageButton>(ViewIds.button_history_item_expand).animation = anim
            }
        }

        /**
         * Throws if groupData or its headItem is null. The code from here down to the timestamps
         * repeats ChildViewHolder.bind.
         */
        fun bind(groupData: HistoryGroupItem?) {
            val historyItemData = groupData?.headItem!!

            itemView.findViewById<TextView>(ViewIds.text_view_card_number).text = historyItemData.cardNumber

            // Same status table as in ChildViewHolder.bind. Any unlisted code falls back to
            // history_item_parse_format.
            val layoutResId = when (historyItemData.status) {
                -1 -> {
                    R.string.history_item_parse_sk_format
                }
                -2 -> {
                    R.string.history_item_parse_read_ex_format
                }
                -3 -> {
                    R.string.history_item_parse_not_enough_data_format
                }
                1 -> {
                    R.string.history_item_top_up_format
                }
                2 -> {
                    R.string.history_item_delay_format
                }
                3 -> {
                    R.string.history_item_canceled_format
                }
                4 -> {
                    R.string.history_item_confirmed_format
                }
                5 -> {
                    R.string.history_item_error_format
                }
                6 -> {
                    R.string.history_item_ticket_received_format
                }
                7 -> {
                    R.string.history_item_funds_blocked_format
                }
                8 -> {
                    R.string.history_item_ordered_format
                }
                9 -> {
                    R.string.history_item_started_format
                }
                10 -> {
                    R.string.history_item_write_ex_format
                }
                11 -> {
                    R.string.history_item_control_read_ex_format
                }
                12 -> {
                    R.string.history_item_comparison_ex_format
                }
                13 -> {
                    R.string.history_item_comparison_write_start
                }
                14 -> {
                    R.string.history_item_adapters_turned_off
                }
                15 -> {
                    R.string.history_item_top_up_server_unavailable
                }
                16 -> {
                    R.string.history_item_top_up_server_not_responding
                }
                17 -> {
                    R.string.history_item_internet_unavailable
                }
                21 -> {
                    R.string.history_item_user_delay_format
                }
                22 -> {
                    R.string.history_item_restore_success
                }
                23 -> {
                    R.string.history_item_restore_fail
                }
                31 -> {
                    R.string.history_item_user_canceled_format
                }
                41 -> {
                    R.string.history_item_confirm_ex_format
                }
                60 -> {
                    R.string.history_item_query_ticket_format
                }
                61 -> {
                    R.string.history_item_requery_ticket_format
                }
                70 -> {
                    R.string.history_item_transaction_created_format
                }
                221 -> {
                    R.string.history_item_payment_error
                }
                201 -> {
                    R.string.history_item_payment_timeout
                }
                202 -> {
                    R.string.history_item_getticket_timeout
                }
                203 -> {
                    R.string.history_item_write_timeout
                }
                204 -> {
                    R.string.history_item_getunwrittenticket_timeout
                }
                else -> {
                    R.string.history_item_parse_format
                }
            }

            itemView.findViewById<TextView>(ViewIds.text_view_balance).text = itemView.resources.getString(layoutResId, historyItemData.balance)

            // A lastTransitTime of 0 or below shows "-". A positive value is formatted as
            // milliseconds.
            val lastTransitDate = if (historyItemData.lastTransitTime > 0) DateFormat.format(
                    itemView.resources.getString(R.string.last_transit_date_format),
                    Date().apply { time = historyItemData.lastTransitTime }).toString() else "-"
            itemView.findViewById<TextView>(ViewIds.text_view_last_transit_time).text = lastTransitDate

            itemView.findViewById<TextView>(ViewIds.text_view_datetime).text = DateFormat.format(
                    itemView.resources.getString(R.string.history_item_created_date_format),
                    Date().apply { time = historyItemData.createdTime })

            // The button is shown only when expandable is true. Otherwise it is INVISIBLE, which
            // keeps its space so that group rows stay aligned.
            itemView.findViewById<ImageButton>(ViewIds.button_history_item_expand).visibility = if (groupData?.expandable == true) View.VISIBLE else View.INVISIBLE
        }
    }

    companion object {
        fun newInstance(): HistoryFragment {
            return HistoryFragment()
        }
    }

    /**
     * Gives each group an empty title and its subItems as children. Data-class equality and the
     * hash code depend only on groupItem.
     */
    data class ExpandableHistoryGroup(val groupItem: HistoryGroupItem) : ExpandableListItem<HistoryItem>("", groupItem.subItems)
}
