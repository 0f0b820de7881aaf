/*
 * Binds grouped feedback requests to rows that show either a channel title or a request title
 * coloured by its status, with text taken from the SDK on the hosting activity. Each row stores
 * its item in the view tag and shares one ClickHandler, which reads the item from there. A swipe
 * passes the row's request to the listener's onItemDelete together with an ItemDismissCallback
 * that later updates the list, while drag moves are always refused.
 */
package by.sydetro.android.troika.app.feedback.main

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.TroikaActivity
import by.sydetro.android.troika.app.databinding.ItemFeedbackListContentBinding
import by.sydetro.android.troika.app.feedback.helper.ItemTouchHelperAdapter
import by.sydetro.android.troika.troikasdk.db.data.GroupedFeedbackItem
import unnamed.ClickHandler
import unnamed.DragStartTouchListener

class FeedbackRecyclerViewAdapter(
    private val activity: TroikaActivity,
    val fragment: FeedbackMainFragment,
    private val mFeedbackItems: List<GroupedFeedbackItem>,
    val mListener: FeedbackMainFragment.OnFeedbackSelectedListener,
    private val draggable: Boolean
) : RecyclerView.Adapter<FeedbackRecyclerViewAdapter.ViewHolder>(), ItemTouchHelperAdapter {

    /**
     * One listener serves all rows; the item it acts on comes from the root view's tag set during
     * binding.
     */
    private val clickListener = ClickHandler(this, 3)

    override fun getItemCount() = mFeedbackItems.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val titleView = holder.titleView
        val dateView = holder.dateView
        val iconView = holder.iconView

        val item = mFeedbackItems[position]

        activity.troikaSDK.run {
            val context = getAppContext()
            val channel = item.item.channelId

            // Because isNotEmpty() != false is just isNotEmpty(), only an item on channel "_3f"
            // with no groups takes the else branch with the status-coloured title; any other
            // channel, or a "_3f" item with groups, shows the channel title.
            if ( channel != "_3f" || item.groups.isNotEmpty() != false) {
                var tagTitle = getParam(channel)
                if (tagTitle.isEmpty()) tagTitle = getParam(channel)
                // An empty parameter falls back to the raw channel id, so a channel without a
                // parameter shows its id.
                titleView.text = when {
                    tagTitle.isEmpty().not() -> tagTitle
                    else -> channel
                }

                // A failure to load the icon is swallowed, leaving the row bound without it.
                try {
                    titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_open_in_new_black_12), null)
                } catch (_: Throwable) {}
                // Both visibilities are set in each branch because holders are recycled and may
                // come from a row of the other kind.
                dateView.visibility = View.GONE
                titleView.visibility = View.VISIBLE
            }
            else {
                dateView.text = getFormattedString("troika_app_feedback_title", item.item.title)

                try {
                    dateView.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.drawable.ic_open_in_new_black_12), null)
                } catch (_: Throwable) {}
                titleView.visibility = View.GONE
                dateView.visibility = View.VISIBLE

                // "opened" resolves the theme's colorAccent to a resource id; the other known
                // statuses use fixed colors, and any other value gives black.
                val colorId =
                    when (item.item.feedbackStatus) {
                        "opened" -> {
                            val typedValue = TypedValue()
                            activity.theme.resolveAttribute(R.attr.colorAccent, typedValue, true)
                            typedValue.resourceId
                        }
                        "closed" -> R.color.feedback_status_closed
                        "resolved" -> R.color.feedback_status_resolved
                        "pending" -> R.color.feedback_status_pending
                        "rejected" -> R.color.feedback_status_rejected
                        else -> android.R.color.black
                    }
                dateView.setTextColor(activity.getColor(colorId))
            }
        }

        with(holder.binding.root) {
            tag = item
            setOnClickListener(clickListener)
        }
        // draggable is fixed for the adapter, so every row either gets the drag listener on its
        // icon or hides the icon.
        if (draggable) {
            iconView.setOnTouchListener(DragStartTouchListener(this, holder))
        } else {
            iconView.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        ItemFeedbackListContentBinding.inflate(
            LayoutInflater.from(parent.context), parent
        )
    )

    inner class ViewHolder(val binding: ItemFeedbackListContentBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val titleView = binding.titleText
        val dateView = binding.dateText
        val iconView: ImageView = binding.imageView

        override fun toString(): String {
            return super.toString() + " '" + dateView.text + "'"
        }
    }

    /**
     * A swiped row asks whether to delete its request; the answer goes back to the row.
     */
    override fun onItemDismiss(position: Int) {
        // The callback keeps the position from the swipe, so the rows must not shift before the
        // listener reports the result.
        mListener.onItemDelete(mFeedbackItems[position].item, ItemDismissCallback(this, position))
    }

    /** The list keeps the order the requests come in, so a dragged row is not moved. */
    override fun onItemMove(fromPosition: Int, toPosition: Int): Boolean = false

    /**
     * A marker with no members, used as the type of ItemDismissCallback.
     */
    interface AdapterCallback
}
