/*
 * Shows one feedback conversation as a list of messages with an input box below it. It lets the
 * user send text or a picked image and delete the conversation from the options menu. onCreateView
 * builds the adapter once insets are applied and observes the view model's feedback data. That
 * data fills the shared items list, which the adapter, the send methods and updateData all change
 * in place. Sending appends a local FeedbackItem and saves it, then posts it through the view
 * model, and callbacks reach the views through mainActivity.runOnUiThread. Only channel "_3f" gets
 * a send handler and an attachment row.
 */
package by.sydetro.android.troika.app.feedback.detail

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.core.view.ViewCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.navArgs
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.databinding.FeedbackFragmentDetailBinding
import by.sydetro.android.troika.app.feedback.FeedbackViewModel
import by.sydetro.android.troika.app.generic.insets.ControlFocusInsetsAnimationCallback
import by.sydetro.android.troika.app.generic.insets.TranslateDeferringInsetsAnimationCallback
import by.sydetro.android.troika.app.logger.LoggerFragment
import by.sydetro.android.troika.app.utils.UriPathUtils
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.db.data.FeedbackItem
import by.sydetro.android.troika.troikasdk.db.data.source.FeedbackDataSource
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.http.models.FeedbackResponse
import java.io.File
import timber.log.Timber
import unnamed.CommonUtils2

/**
 * Holds a nullable binding that is set in onCreateView and cleared in onDestroyView. Callbacks
 * that may arrive after the view is gone use binding?., while the direct UI paths use binding!!.
 */
class FeedbackDetailFragment : LoggerFragment() {

    var binding: FeedbackFragmentDetailBinding? = null

    /**
     * Assigned inside the applyInsets callback in onCreateView, so any code reading it needs that
     * callback to have run first; reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: FeedbackDetailRecyclerViewAdapter

    val viewModel by viewModels<FeedbackViewModel>()

    val args by navArgs<FeedbackDetailFragmentArgs>()

    /**
     * The message list shared with the adapter. The observer replaces it with a new list and hands
     * the same instance to the adapter, and the send methods and updateData append to it in place,
     * so their notify calls match the adapter's data.
     */
    var items: ArrayList<FeedbackItem> = arrayListOf()

    /**
     * Set before a getFeedback request and cleared in its callbacks, so updateData starts no
     * second request while one is pending.
     */
    var isUpdating = false

    /**
     * Registered as a field initializer because registerForActivityResult has to be called before
     * the fragment reaches the created state.
     */
    val imagePickerLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A cancelled result or one without a URI leaves the current attachment unchanged.
                val uri = result.data?.data ?: return@registerForActivityResult
                imageUri = uri
                // file only supplies the displayed name, which is the last segment of the URI
                // path; a URI without a path gives an empty name.
                file = File(uri.path.orEmpty())
                updateAttachmentView()
            }
        }

    /**
     * Non-null means an image is attached, and the send button then sends the image instead of
     * plain text.
     */
    var imageUri: Uri? = null

    /**
     * Assigned only when an image is picked; updateAttachmentView reads it only while imageUri is
     * non-null, so it is never read before that first assignment.
     */
    lateinit var file: File

    interface SendFileMessageHandler

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        mainActivity.supportActionBar?.title = args.feedbackTitle

        binding = FeedbackFragmentDetailBinding.inflate(inflater, container, false)

        binding!!.enterHere.hint = getRemoteConfigText("troika_app_feedback_enter_message", false)

        val recyclerView = binding!!.recyclerView

        // mAdapter is created in this callback, and the observer below writes mAdapter.data, so
        // this callback has to run before feedback data first arrives.
        UtilityCommon.applyInsets(mainActivity, recyclerView, {
            mAdapter = FeedbackDetailRecyclerViewAdapter(
                troikaSDK,
                items,
                recyclerView
            )
            mAdapter.fragmentListener = FeedbackDetailFragmentOnItemClickListener(this@FeedbackDetailFragment)

            binding!!.recyclerView.adapter = mAdapter
        })

        viewModel.feedbackLiveData.observe(viewLifecycleOwner, { feedbackList ->
            // The request's messages; in channel "_3f" they are those of the channel's request group.
            val feedbackItems = feedbackList.firstOrNull()?.let {
                // A first entry in channel "_3f" with two groups yields the first group's
                // feedbacks; an empty list or an entry without groups yields an empty list through
                // orEmpty.
                if (it.item.channelId == "_3f") it.groups.firstOrNull()?.feedbacks else it.feedbacks
            }.orEmpty()

            // Copied, so appends here do not change the view model's list.
            items = ArrayList(feedbackItems)

            mAdapter.data = items

            // May start a request for further items when the adapter is positioned at the end of
            // the list.
            updateData()
        })

        // Starts the load whose result arrives through the observer above.
        viewModel.loadFeedback(args.feedbackChannel, args.feedbackId)

        // When the list's bottom edge moves up, for example as the keyboard opens, the list
        // scrolls back to the latest message. The scroll is posted so it runs after this layout
        // pass.
        recyclerView.addOnLayoutChangeListener { _, _, _, _, bottom, _, _, _, oldBottom ->
            if (bottom < oldBottom) {
                recyclerView.post { scrollToLatest() }
            }
        }

        binding!!.enterHere.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // Returns once the fragment is detached or the binding is cleared, because the
                // send button belongs to the binding.
                if (!isAdded || binding == null) return

                // Shows the send button only while the input holds text.
                binding!!.sendMessage.visibility = if (binding!!.enterHere.text!!.isEmpty()) {
                    View.GONE
                } else {
                    View.VISIBLE
                }
            }
        })

        // Only channel "_3f" with a status other than "closed" gets a send handler, and an
        // attached image takes precedence over plain text. Every other case hides the attachment
        // row and leaves the send button without a click handler.
        if (args.feedbackChannel == "_3f") {
            if (args.feedbackStatus != "closed") {
                binding!!.sendMessage.setOnClickListener {
                    imageUri?.let {
                        sendImageWithThumbnail()
                    } ?: sendMessage()
                }
            } else {
                binding!!.attachmentContainer.visibility = View.GONE
            }
        } else {
            binding!!.attachmentContainer.visibility = View.GONE
        }

        binding!!.selectImage.setOnClickListener {
            // CATEGORY_OPENABLE limits the picker to images whose URI can be opened as a stream
            // with ContentResolver.openInputStream.
            val pickIntent = Intent(Intent.ACTION_GET_CONTENT)
            pickIntent.type = "image/*"
            pickIntent.addCategory(Intent.CATEGORY_OPENABLE)

            imagePickerLauncher.launch(pickIntent)
        }

        // Tapping the shown file name removes the attachment; file keeps its old value but is not
        // read while imageUri is null.
        binding!!.fileName.setOnClickListener {
            imageUri = null
            updateAttachmentView()
        }

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // After this, the callbacks that use binding?. skip their view updates.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        scrollToLatest()

        val menuHost: MenuHost = requireActivity()

        // Tied to viewLifecycleOwner at RESUMED, so the delete item is shown only while this view
        // is resumed and is removed when the view is destroyed.
        menuHost.addMenuProvider(object : MenuProvider {
            override fun onPrepareMenu(menu: Menu) {}

            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.item_feedback_detail, menu)
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    R.id.menu_delete_feedback -> {
                        // Deletes on the server first. Only on success are the local items for the
                        // returned feedbackId deleted, and once that finishes the screen is left
                        // through onBackPressed.
                        viewModel.feedbackDelete(
                            args.feedbackChannel,
                            args.feedbackId,
                            object : SDKService.FeedbackCallback<String> {
                                override fun onSuccess(feedbackId: String) {
                                    viewModel.deleteFeedbackItemsByFeedbackId(
                                        args.feedbackChannel,
                                        feedbackId
                                    ) {
                                        activity?.onBackPressed()
                                    }
                                }

                                override fun onError(e: Exception) {
                                    // Errors are shown through runOnUiThread because the dialog
                                    // touches views.
                                    mainActivity.runOnUiThread {
                                        showErrorDialog(
                                            e,
                                            getRemoteConfigText(
                                                "troika_app_feedback_delete_error",
                                                false
                                            ),
                                            null,
                                            null
                                        )
                                    }
                                }
                            })
                        // Returns true to mark the item as handled while the delete is still
                        // running.
                        true
                    }
                    else -> false
                }
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)

        // Insets animation callbacks are attached only on API 30 and above. The input container
        // gets TranslateDeferringInsetsAnimationCallback and layoutBottom gets
        // ControlFocusInsetsAnimationCallback.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            ViewCompat.setWindowInsetsAnimationCallback(
                binding!!.inputContainer,
                TranslateDeferringInsetsAnimationCallback(binding!!.inputContainer, null, true)
            )

            ViewCompat.setWindowInsetsAnimationCallback(
                binding!!.layoutBottom,
                ControlFocusInsetsAnimationCallback(binding!!.layoutBottom)
            )
        }
    }

    /**
     * With five items, channel "_3f" scrolls to position 4, and any other channel scrolls to
     * position 0.
     */
    fun scrollToLatest() {
        binding!!.recyclerView.layoutManager?.scrollToPosition(
            if (args.feedbackChannel == "_3f")
                items.size - 1
            else
                0
        )
    }

    /**
     * Appends the message locally before the server call so it shows at once. The text field is
     * cleared only after the server accepts the message, so a failed send keeps the text for
     * another try.
     */
    fun sendMessage() {
        if (!isAdded) return

        val text = binding!!.enterHere.text!!

        if (text.isEmpty()) return

        val message = binding!!.enterHere.text.toString()

        // id starts at 0 and is replaced by the id that saveFeedbackItem returns; a text message
        // stores an empty image.
        val feedbackItem = FeedbackItem(
            id = 0L,
            created = CommonUtils2.currentTimeMillis(),
            direction = 1,
            channelId = "_3f",
            title = args.feedbackTitle,
            feedbackId = args.feedbackId,
            feedbackStatus = args.feedbackStatus,
            body = message,
            image = "",
            read = "N"
        )

        // Saved locally alongside the send. A local save error is ignored, and the item then stays
        // in the list with id 0.
        troikaSDK.saveFeedbackItem(feedbackItem, object : SDKService.FeedbackCallback<Long> {
            override fun onSuccess(id: Long) {
                feedbackItem.id = id
            }

            override fun onError(e: Exception) {}
        })

        items.add(feedbackItem)

        // Notifies the position where the item was appended; with three items before it, that
        // position is 3.
        mAdapter.notifyItemInserted(items.indexOf(feedbackItem))

        scrollToLatest()

        val callback: SDKService.FeedbackCallback<FeedbackResponse<Any>> =
            object : SDKService.FeedbackCallback<FeedbackResponse<Any>> {
                override fun onSuccess(response: FeedbackResponse<Any>) {
                    mainActivity.runOnUiThread {
                        binding?.enterHere?.text?.clear()
                        // Rebinds the sent row once the server has accepted it.
                        mAdapter.notifyItemChanged(items.indexOf(feedbackItem))
                    }
                }

                override fun onError(e: Exception) {
                    mainActivity.runOnUiThread {
                        showErrorDialog(
                            e,
                            getRemoteConfigText("troika_app_feedback_send_error", false),
                            null,
                            null
                        )
                    }
                }
            }

        viewModel.sendFeedbackComment(args.feedbackId, message, callback)
    }

    fun sendImageWithThumbnail() {
        sendFileMessage(object : SendFileMessageHandler {})
    }

    /**
     * Reads the picked image as Base64, using an empty string on any read error, and sends nothing
     * when the result is empty. The item keeps the image URI string in image, which the item click
     * listener later opens.
     */
    fun sendFileMessage(handler: SendFileMessageHandler) {
        val base64String = try {
            UriPathUtils.readUriAsBase64(imageUri!!, mainActivity)
        } catch (e: Exception) {
            Timber.e(e)
            ""
        }

        if (base64String.isEmpty()) {
            return
        }

        val comment = binding!!.enterHere.text.toString().takeUnless { it.isEmpty() }
            ?: getRemoteConfigText("file_uploaded", false)


        val item = FeedbackItem(
            id = 0L,
            created = CommonUtils2.currentTimeMillis(),
            direction = 1,
            channelId = "_3f",
            title = args.feedbackTitle,
            feedbackId = args.feedbackId,
            feedbackStatus = args.feedbackStatus,
            body = comment,
            image = imageUri.toString(),
            read = "N"
        )

        troikaSDK.saveFeedbackItem(item, object : SDKService.FeedbackCallback<Long> {
            override fun onSuccess(id: Long) {
                item.id = id
            }

            override fun onError(e: Exception) {}
        })

        items.add(item)

        mAdapter.notifyItemInserted(items.indexOf(item))

        scrollToLatest()

        val callback: SDKService.FeedbackCallback<FeedbackResponse<Any>> =
            object : SDKService.FeedbackCallback<FeedbackResponse<Any>> {
                // On success the attachment is cleared, but unlike sendMessage the typed text
                // stays in the field.
                override fun onSuccess(response: FeedbackResponse<Any>) {
                    mainActivity.runOnUiThread {
                        imageUri = null
                        updateAttachmentView()
                        mAdapter.notifyItemChanged(items.indexOf(item))
                    }
                }

                override fun onError(e: Exception) {
                    mainActivity.runOnUiThread {
                        showErrorDialog(
                            e,
                            getRemoteConfigText("troika_app_feedback_send_error", false),
                            null,
                            null
                        )
                    }
                }
            }

        viewModel.sendFeedbackImage(
            comment,
            base64String,
            args.feedbackId,
            callback
        )
    }

    /**
     * Deletes every local item with this item's channel and feedback id, not just the given one,
     * then asks the SDK to reload feedback items. The delete callback does nothing, and the reload
     * starts without waiting for it.
     */
    fun deleteItem(item: FeedbackItem) {
        troikaSDK.deleteFeedbackItemsByFeedbackId(item.channelId, item.feedbackId, object : FeedbackDataSource.DeleteFeedbackItemsCallback {
            override fun onDeleted() {}
        })
        Timber.d("item.channel_id ${item.channelId}")
        troikaSDK.loadFeedbackItems()
    }

    /**
     * Requests more items only when the adapter's current position is at or past its last index,
     * items is non-empty and the last item has a feedbackId; otherwise it does nothing. With ten
     * items, currentPosition 9 triggers a request and 8 does not.
     */
    fun updateData() {
        if (isUpdating || !isAdded) return

        // The nullable cast covers an adapter that is not attached yet, in which case nothing is
        // requested.
        val adapter = binding!!.recyclerView.adapter as FeedbackDetailRecyclerViewAdapter?

        if (adapter != null && adapter.currentPosition >= adapter.data.size - 1) {
            if (items.isNotEmpty()) {
                val item = items.last()

                if (item.feedbackId.isNotEmpty()) {
                    val callback: SDKService.FeedbackCallback<List<FeedbackItem>> =
                        object : SDKService.FeedbackCallback<List<FeedbackItem>> {
                            override fun onSuccess(newFeedbackItems: List<FeedbackItem>) {
                                mainActivity.runOnUiThread {
                                    // New items are appended after the existing ones and the whole
                                    // list is rebound; an empty result only hides the progress
                                    // bar.
                                    if (newFeedbackItems.isNotEmpty()) {
                                        items.addAll(newFeedbackItems)
                                        mAdapter.notifyDataSetChanged()
                                        scrollToLatest()
                                    }
                                    binding?.progressBarSendMessage?.visibility = View.INVISIBLE
                                    isUpdating = false
                                }
                            }

                            override fun onError(e: Exception) {
                                mainActivity.runOnUiThread {
                                    // Once the fragment is detached, only the flag is reset and no
                                    // dialog is shown.
                                    if (!isAdded) {
                                        isUpdating = false
                                        return@runOnUiThread
                                    }

                                    // The dialog's positive button resets the flag and calls
                                    // updateData again, while its negative button only dismisses
                                    // the dialog.
                                    if (UtilityCommon.canShowErrorDialog()) {
                                        showErrorDialog(
                                            e,
                                            getRemoteConfigText("troika_app_feedback_update_error", false),
                                            { _, _ ->
                                                isUpdating = false
                                                updateData()
                                            },
                                            { dialog, _ ->
                                                dialog.dismiss()
                                            }
                                        )
                                    } else {
                                        isUpdating = false
                                    }

                                    // When the dialog is shown, isUpdating stays set, so later
                                    // updates wait for its retry button.
                                    binding?.progressBarSendMessage?.visibility = View.INVISIBLE
                                }
                            }
                        }

                    // Set before the request, so a second call from the observer or from a retry
                    // returns early until a callback clears the flag.
                    isUpdating = true

                    binding!!.progressBarSendMessage.visibility = View.VISIBLE

                    // The request uses the last item's created time, passed as text, together with
                    // that item's feedbackId.
                    viewModel.getFeedback(
                        item.created.toString(),
                        item.feedbackId,
                        false,
                        callback
                    )
                }
            }
        }
    }

    /**
     * Switches the input row between two states. With an image attached, the file name and send
     * button show and the picker hides; without one, the picker shows and the send button follows
     * whether the text field is empty.
     */
    fun updateAttachmentView() {
        if (!isAdded || binding == null) return

        if (imageUri != null) {
            binding!!.fileName.text = file.name
            binding!!.fileName.visibility = View.VISIBLE
            binding!!.sendMessage.visibility = View.VISIBLE
            binding!!.selectImage.visibility = View.GONE
        } else {
            binding!!.fileName.text = ""
            binding!!.fileName.visibility = View.GONE
            binding!!.selectImage.visibility = View.VISIBLE
            binding!!.sendMessage.visibility =
                if (binding!!.enterHere.text!!.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }

    /**
     * Errors whose SDK name is NetworkException get a text chosen by their TypeError ordinal, and
     * any other error shows alertText. The current alert is dismissed before the new one is shown
     * with the given button listeners.
     */
    fun showErrorDialog(
        e: Throwable,
        alertText: String,
        posClickListener: DialogInterface.OnClickListener?,
        negClickListener: DialogInterface.OnClickListener?
    ) {
        // The check uses the name from TroikaSDKHelper.getExceptionName, and the cast below
        // depends on that name matching the class.
        val errorMessage = if (TroikaSDKHelper.getExceptionName(e) == "NetworkException") {
            // Branches follow the ordinals of NetworkException.TypeError
            when ((e as NetworkException).typeError.ordinal) {
                2 ->
                    getRemoteConfigText(
                        "online_check_adapters_turned_off",
                        false
                    )

                // Uses the same remote text as ordinal 8's fallback, with "1101" replaced by
                // "1120", where ordinal 8 uses "1121".
                3 ->
                    getRemoteConfigText("online_check_top_up_server_unavailable", false).replace(
                        "1101",
                        "1120"
                    )

                // Fills the remote template with the time from
                // UtilityCommon.getUnavailabilityTime.
                4 ->
                    formatRemoteText(
                        "online_check_top_up_server_temporary_unavailable",
                        UtilityCommon.getUnavailabilityTime()
                    )

                5 ->
                    getRemoteConfigText(
                        "online_check_top_up_server_not_responding",
                        false
                    )

                // Same text as ordinal 5.
                6 ->
                    getRemoteConfigText(
                        "online_check_top_up_server_not_responding",
                        false
                    )

                7 ->
                    getRemoteConfigText("online_check_internet_unavailable", false)

                // Uses the exception's own message, and falls back to the replaced remote text
                // only when that message is null.
                8 ->
                    e.message
                        ?: getRemoteConfigText("online_check_top_up_server_unavailable", false).replace(
                            "1101",
                            "1121"
                        )

                else -> getRemoteConfigText("troika_app_feedback_send_error", false)
            }
        } else {
            alertText
        }

        mainActivity.dismissAlertDialog()
        mainActivity.showAlertDialog(
            getRemoteConfigText("troika_app_error", true), null,
            errorMessage,
            null, posClickListener,
            null, negClickListener,
            null, null, android.R.drawable.ic_dialog_alert
        )
    }
}
