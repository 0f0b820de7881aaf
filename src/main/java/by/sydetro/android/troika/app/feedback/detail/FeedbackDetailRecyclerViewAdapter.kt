/*
 * Shows the messages of one feedback thread in a RecyclerView, with a different layout per message
 * kind. getItemViewType sorts each FeedbackItem by its channel, its direction and whether it has a
 * file path. onCreateViewHolder inflates the matching binding, and onBindViewHolder fills it with
 * the date, the HTML body, read state, the file preview and the direction label. The item list is
 * replaced only through data, which redraws every row. Image loading goes through ImageUtils with
 * a Glide RequestListener that fills in the file size once the picture has loaded.
 */
package by.sydetro.android.troika.app.feedback.detail

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.text.Html
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.annotation.NonNull
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.databinding.ItemFeedbackMessageGeneralBinding
import by.sydetro.android.troika.app.databinding.ItemFeedbackMessageReceivedBinding
import by.sydetro.android.troika.app.databinding.ItemFeedbackMessageReceivedFileBinding
import by.sydetro.android.troika.app.databinding.ItemFeedbackMessageSentBinding
import by.sydetro.android.troika.app.databinding.ItemFeedbackMessageSentFileBinding
import by.sydetro.android.troika.app.generic.image.ImageGetter
import by.sydetro.android.troika.app.generic.image.ImageUtils
import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.utils.UriPathUtils
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.db.data.FeedbackItem
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import org.jetbrains.annotations.NotNull
import timber.log.Timber
import unnamed.FeedbackItemClickListener
import java.io.File

/**
 * sdk provides formatting, parameters and the app Context. recyclerView is the list this adapter
 * feeds; a scroll listener gets attached to it.
 */
@SuppressLint("ClickableViewAccessibility")
class FeedbackDetailRecyclerViewAdapter(
    private val sdk: TroikaSDK,
    private var mFeedbackItems: ArrayList<FeedbackItem>,
    private val recyclerView: RecyclerView
) :
    RecyclerView.Adapter<FeedbackDetailRecyclerViewAdapter.ViewHolder>() {

    /**
     * View-type codes returned by getItemViewType. onCreateViewHolder treats any code it does not
     * list, including RECEIVED_MESSAGE_VIEWTYPE, as the received-message layout.
     */
    companion object {
        const val GENERAL_MESSAGE_VIEWTYPE = 0
        const val SENT_FILE_VIEWTYPE = 3
        const val SENT_MESSAGE_VIEWTYPE = 1
        const val RECEIVED_FILE_VIEWTYPE = 4
        const val RECEIVED_MESSAGE_VIEWTYPE = 2
    }

    interface OnItemClickListener {
        fun onItemClick(item: FeedbackItem)
    }

    /**
     * Must be assigned before it is read, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var fragmentListener: OnItemClickListener

    /** The messages shown; a new list is shown at once. */
    var data: ArrayList<FeedbackItem>
        get() = mFeedbackItems
        set(value) {
            // The new list is stored by reference and every row is redrawn through
            // notifyDataSetChanged, with no diffing. Later changes made directly to that list are
            // not signalled to the RecyclerView.
            mFeedbackItems = value
            notifyDataSetChanged()
        }

    /**
     * Holds the position most recently bound, which is not necessarily a visible row.
     */
    var currentPosition: Int = 0

    private var scrollListenerAdded = false

    override fun getItemCount(): Int = mFeedbackItems.size

    /**
     * Used as the row id when the RecyclerView has stable ids enabled, so ids should be unique
     * across the list.
     */
    override fun getItemId(position: Int): Long = mFeedbackItems[position].id.toLong()

    /**
     * Only items on the "_3f" channel get the sent or received layouts; every other channel gets
     * the general layout. Within that channel, direction 1 selects the sent layouts and an empty
     * image path selects the plain-text variant. For example, direction 2 with a non-empty path
     * gives RECEIVED_FILE_VIEWTYPE.
     */
    override fun getItemViewType(position: Int): Int {
        val feedbackItem = mFeedbackItems[position]
        val channelId = feedbackItem.channelId
        val filePath = feedbackItem.image

        if (channelId == "_3f") {
            if (feedbackItem.direction == 1) {//sent
                return if (filePath.isEmpty()) {
                    return SENT_MESSAGE_VIEWTYPE
                } else {
                    return SENT_FILE_VIEWTYPE
                }
            }

            if (filePath.isEmpty()) {
                return RECEIVED_MESSAGE_VIEWTYPE
            } else {
                return RECEIVED_FILE_VIEWTYPE
            }
        }
        return GENERAL_MESSAGE_VIEWTYPE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        // Layouts are inflated without the parent, so layout params from their root XML are not
        // applied against the RecyclerView.
        val binding: ViewBinding =
            if (viewType == GENERAL_MESSAGE_VIEWTYPE) {
                ItemFeedbackMessageGeneralBinding.inflate(LayoutInflater.from(parent.context))
            } else if (viewType == SENT_MESSAGE_VIEWTYPE) {
                ItemFeedbackMessageSentBinding.inflate(LayoutInflater.from(parent.context))
            } else if (viewType == SENT_FILE_VIEWTYPE) {
                ItemFeedbackMessageSentFileBinding.inflate(LayoutInflater.from(parent.context))
            } else if (viewType == RECEIVED_FILE_VIEWTYPE) {
                ItemFeedbackMessageReceivedFileBinding.inflate(LayoutInflater.from(parent.context))
            } else {
                ItemFeedbackMessageReceivedBinding.inflate(LayoutInflater.from(parent.context))
            }
        // The flag ensures the scroll listener is added once per adapter, even though this method
        // runs for every new holder.
        if (!scrollListenerAdded) {
            scrollListenerAdded = true
            recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(@NonNull recyclerView: RecyclerView, newState: Int) {
                    super.onScrollStateChanged(recyclerView, newState)
                    Timber.v("onScrollStateChanged")
                }
            })
        }
        return ViewHolder(binding, viewType)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val imageView = holder.imageView
        currentPosition = position
        val feedbackItem = mFeedbackItems[position]
        val textView = holder.textView
        // The timestamp goes to the time TextView; the message body goes to messageView.
        textView.text = sdk.formatDate(feedbackItem.created)

        val filePath = feedbackItem.image

        // The body is parsed as HTML, and embedded images are fetched through ImageGetter into the
        // same TextView. LinkMovementMethod makes the links in the body clickable.
        holder.messageView?.setText(
            Html.fromHtml(
                feedbackItem.body,
                Html.FROM_HTML_MODE_LEGACY,
                ImageGetter(sdk.getAppContext().resources, holder.messageView),
                null
            )
        );
        holder.messageView?.setMovementMethod(LinkMovementMethod.getInstance());

        holder.binding.root.findViewById<TextView>(R.id.tv_feedback_title)?.apply {
            text = feedbackItem.title
        }

        // read == "Y" shows the status icon; any other value, including an empty one, shows the
        // progress bar. Either view may be absent from a layout, hence the null-safe calls.
        holder.progressBar?.let { progressBar ->
            progressBar.setVisible(feedbackItem.read != "Y")
        }
        holder.statusIcon?.let { image ->
            image.setVisible(feedbackItem.read == "Y")
        }
        // The preview is hidden for text-only items. Because holders are recycled within a view
        // type, this also clears a state left over from an earlier bind.
        if (filePath.isEmpty()) {
            imageView.setVisible(false)
        } else {
            var resolvedPath = filePath
            // The URI is turned into a filesystem path when possible; if resolution throws, the
            // raw stored path is used for the size and name.
            try {
                resolvedPath = UriPathUtils.getPathFromUri(sdk.getAppContext(), UriPathUtils.buildUri(filePath))
            } catch (e: Exception) {
                // keep the raw path when it cannot be resolved
            }

            val imageFile = File(resolvedPath)
            try {

                val textViewSize: TextView? = holder.binding.root.findViewById(R.id.tv_file_size)
                val textViewFileName: TextView? = holder.binding.root.findViewById(R.id.tv_file_name)

                // Glide loads from the raw filePath, not from resolvedPath.
                ImageUtils.displayImage(sdk.getAppContext(), filePath, imageView, object : RequestListener<Drawable> {
                    // Returning true tells Glide the failure is handled, so the generic file icon
                    // stays in place of an error drawable.
                    override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
                        holder.imageView.setImageDrawable(ResourcesCompat.getDrawable(sdk.getAppContext().resources, R.drawable.ic_file, sdk.getAppContext().theme))
                        return true
                    }

                    // Returning false lets Glide put the loaded drawable into the target as usual;
                    // the listener only adds the size text.
                    override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        // The length is read first; a missing file reports 0.
                        // Sizes use integer division: 500,000 bytes gives 488 Kb, while 2,500,000
                        // bytes gives 2441 KB, which is 1024 or more, so it shows as 2 Mb.
                        val fileSize = imageFile.length()
                        if (imageFile.exists()) {
                            val sizeText = if (fileSize / 1024 < 1024) sdk.getFormattedString("Kb", fileSize / 1024)
                            else
                                sdk.getFormattedString("Mb", (fileSize / 1024) / 1024)

                            textViewSize?.apply {
                                text = sizeText
                            }
                        } else {
                            textViewSize?.apply {
                                text = ""
                            }
                        }
                        return false
                    }
                })

                // The image and the parent layout each get a FeedbackItemClickListener built from
                // this adapter and the item, with 0 for the image and 1 for the parent.
                imageView.setOnClickListener(FeedbackItemClickListener(this, feedbackItem, 0))

                val parent = holder.binding.root.findViewById<LinearLayout?>(R.id.id_parent)
                parent?.setOnClickListener(FeedbackItemClickListener(this, feedbackItem, 1))

                textViewFileName?.apply {
                    // Keeps the text after the last slash. With no slash, lastIndexOf returns -1,
                    // so the whole path is shown.
                    text = resolvedPath.substring(resolvedPath.lastIndexOf("/") + 1)
                }
            } catch (ex: Throwable) {
                Timber.e(ex)
                ex.printStackTrace()
            }
        }

        // Only the general and received layouts carry a direction label, and it is set from the
        // "troika_app_feedback_user_received" parameter. The sent layouts are left unchanged.
        when (holder.viewType) {
            GENERAL_MESSAGE_VIEWTYPE -> {
                holder.binding.run {
                    root.findViewById<TextView>(R.id.tv_message_direction).apply {
                        text = sdk.getParam("troika_app_feedback_user_received")
                    }
                }
            }
            SENT_MESSAGE_VIEWTYPE -> {}
            RECEIVED_MESSAGE_VIEWTYPE -> {
                holder.binding.run {
                    root.findViewById<TextView>(R.id.tv_message_direction).apply {
                        text = sdk.getParam("troika_app_feedback_user_received")
                    }
                }
            }
            SENT_FILE_VIEWTYPE -> {}
            RECEIVED_FILE_VIEWTYPE -> {
                holder.binding.run {
                    root.findViewById<TextView>(R.id.tv_message_direction).apply {
                        text = sdk.getParam("troika_app_feedback_user_received")
                    }
                }
            }
        }
    }

    /**
     * The image, time and body views are read as non-null, so every layout used here is expected
     * to contain those ids. The progress bar and status icon are nullable because a layout may not
     * have them.
     */
    inner class ViewHolder(@NotNull val binding: ViewBinding, val viewType: Int) :
        RecyclerView.ViewHolder(binding.root) {
        val imageView: ImageView = binding.root.findViewById(R.id.iv_image_preview)
        val textView: TextView = binding.root.findViewById(R.id.tv_message_time)
        val messageView: TextView = binding.root.findViewById(R.id.tv_message_body)
        val progressBar: ProgressBar? = binding.root.findViewById(R.id.progress_bar)
        val statusIcon: ImageView? = binding.root.findViewById<ImageView?>(R.id.iv_feedback_status)

        /**
         * Adds the current message text to the default description, to make the holder easier to
         * identify in logs.
         */
        override fun toString(): String {
            return super.toString() + " '" + messageView.text + "'"
        }
    }
}
