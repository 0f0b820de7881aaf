/*
 * Lists feedback type names as rows showing the SDK parameter text for each type's channel. Each
 * row stores its FeedbackType in the view tag for the shared ClickHandler, and hides the date text
 * and icon that the shared row layout also contains.
 */
package by.sydetro.android.troika.app.feedback.send

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.databinding.ItemFeedbackListContentBinding
import by.sydetro.android.troika.troikasdk.FeedbackType
import unnamed.ClickHandler

class FeedbackRecyclerViewAdapter(
    val fragment: FeedbackNewFragment,
    private val types: List<String>
) : RecyclerView.Adapter<FeedbackRecyclerViewAdapter.ViewHolder>() {

    private val clickListener = ClickHandler(this, 2)

    override fun getItemCount() = types.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder.binding) {

            val typeName = types[position]
            // A name matching no entry's type falls back to TopUp, so such a row shows and selects
            // TopUp.
            val type = FeedbackType.entries.find { it.type == typeName }
                ?: FeedbackType.TopUp

            titleText.text = fragment.troikaSDK.getParam(type.channel)
            try {
                titleText.setCompoundDrawablesWithIntrinsicBounds(null, null,
                    fragment.requireContext().getDrawable(R.drawable.ic_open_in_new_black_12), null)
            } catch (_: Throwable) {}
            // The date text and icon are hidden on every bind since these rows show only the
            // title.
            dateText.visibility = View.GONE

            root.tag = type
            root.setOnClickListener(clickListener)

            imageView.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ViewHolder(
        ItemFeedbackListContentBinding.inflate(
            LayoutInflater.from(parent.context), parent
        )
    )

    inner class ViewHolder(val binding: ItemFeedbackListContentBinding) :
        RecyclerView.ViewHolder(binding.root) {
        // Prints the date text, which this adapter never sets.
        override fun toString(): String {
            return super.toString() + " '" + binding.dateText.text + "'"
        }
    }
}
