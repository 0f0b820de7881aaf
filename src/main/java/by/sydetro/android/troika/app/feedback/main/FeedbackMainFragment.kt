/*
 * Shows a list of feedback entries: either the top-level groups or, when a channel argument is
 * passed, the requests inside one group. onCreateView registers an observer on the view model's
 * feedback data and then starts loading. showItems takes a list, stores it in items and rebuilds
 * the adapter and the swipe/drag helper around it. The stored list decides whether the options
 * menu's first item is shown, and it feeds the delete-all action, which sends one server delete
 * per entry. Row actions reach the fragment through listener, which either navigates or asks for
 * confirmation before deleting.
 */
package by.sydetro.android.troika.app.feedback.main

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.databinding.FeedbackFragmentListBinding
import by.sydetro.android.troika.app.feedback.FeedbackViewModel
import by.sydetro.android.troika.app.feedback.helper.OnStartDragListener
import by.sydetro.android.troika.app.feedback.helper.SimpleItemTouchHelperCallback
import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.logger.LoggerFragment
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.db.data.FeedbackItem
import by.sydetro.android.troika.troikasdk.db.data.GroupedFeedbackItem
import unnamed.DialogButtonClickListener
import unnamed.DialogClickHandler
import unnamed.MultiFunction2

class FeedbackMainFragment : LoggerFragment(), OnStartDragListener {
    /**
     * These are the row callbacks handed to the adapter. The only implementation here is the
     * private listener object below.
     */
    interface OnFeedbackSelectedListener {
        fun onGroupOpen(group: GroupedFeedbackItem)
        fun onItemDelete(
            item: FeedbackItem,
            callback: ItemDismissCallback
        )

        fun onItemEdit(item: GroupedFeedbackItem)
    }

    /**
     * This is scoped to the fragment. deleteAllFeedback and FeedbackDeleteCallback reach it
     * directly.
     */
    val viewModel: FeedbackViewModel by viewModels()
    val args: FeedbackMainFragmentArgs by navArgs()

    /**
     * It is fixed at 1, so showItems always picks a LinearLayoutManager. A value above 1 would
     * switch to a grid with that many columns.
     */
    private val spanCount: Int = 1
    private var binding: FeedbackFragmentListBinding? = null
    /**
     * It is true only when the inflated layout contains the optional frameLayout. It is set in
     * onCreateView and checked before frameLayout is touched.
     */
    private var hasFrame: Boolean = false
    /**
     * This holds the last list passed to showItems and is null until the first one arrives.
     * updateMenu and deleteAllFeedback read it.
     */
    private var items: List<GroupedFeedbackItem>? = null
    /**
     * The menu is kept from onCreateMenu so that updateMenu can change it later, after a new list
     * arrives.
     */
    private var optionMenu: Menu? = null
    /**
     * showItems replaces this on every call, and onStartDrag uses the latest one.
     */
    var itemTouchHelper: ItemTouchHelper? = null
    private val listener = object : OnFeedbackSelectedListener {

        // Passes the group's channel with an empty feedbackId.
        override fun onGroupOpen(group: GroupedFeedbackItem) {
            val channel = group.item.channelId
            val action = FeedbackMainFragmentDirections.ActionFeedbackEnterGroup(
                feedbackChannel = channel,
                feedbackId = ""
            )
            navigateTo(action)
        }

        override fun onItemEdit(item: GroupedFeedbackItem) {
            val feedback = item.item
            val channel = feedback.channelId
            val id = feedback.feedbackId
            // This channel keeps the item's own title, others use the remote-config text
            val isDefaultChannel = channel == "_3f"
            navigateTo(
                FeedbackMainFragmentDirections.actionFeedbackDetail(
                    feedbackChannel = channel,
                    feedbackId = id,
                    feedbackTitle = if (isDefaultChannel) feedback.title else getRemoteConfigText(
                        channel,
                        false,
                    ),
                    feedbackStatus = feedback.feedbackStatus,
                )
            )
        }

        // Nothing is deleted here. The OK handler gets the fragment, the item and the dismiss
        // callback, and the Cancel handler gets only the callback.
        override fun onItemDelete(
            item: FeedbackItem,
            callback: ItemDismissCallback
        ) {
            showConfirmDialog(
                titleKey = "troika_app_feedback_delete_title",
                msgKey = "troika_app_feedback_delete",
                DialogClickHandler(
                    this@FeedbackMainFragment,
                    item,
                    callback,
                    2
                ),
                DialogButtonClickListener(callback, 5)
            )
        }
    }

    /**
     * Hides the keyboard first. The title and message are remote-config texts looked up by key,
     * with the platform's OK and Cancel labels and its alert icon.
     */
    fun showConfirmDialog(
        titleKey: String,
        msgKey: String,
        okListener: DialogInterface.OnClickListener,
        cancelListener: DialogInterface.OnClickListener
    ) {
        hideKeyboard()
        mainActivity.showAlertDialog(
            getRemoteConfigText(titleKey, true), null,
            getRemoteConfigText(msgKey, false),
            getString(android.R.string.ok),
            okListener,
            getString(android.R.string.cancel),
            cancelListener,
            null, null, android.R.drawable.ic_dialog_alert
        )
    }

    /**
     * Both checks turn a late or repeated call into a no-op. findNavController needs the fragment
     * to be attached. Once the first navigate has left nav_feedback, a second tap no longer
     * matches the destination id, and a null destination gives -1, which never matches.
     */
    fun navigateTo(
        directions: NavDirections
    ) {
        hideKeyboard()
        if (isAdded) {
            val dest = findNavController().currentDestination
            val id = dest?.id ?: -1
            // navigate only while this screen is the current destination
            if (id == R.id.nav_feedback) {
                findNavController().navigate(directions)
            }
        }
    }

    /**
     * The first menu item is shown when there are items or the layout is RTL. Example: an empty
     * list in LTR hides it, and the same empty list in RTL shows it. This runs from both showItems
     * and onCreateMenu, because either the list or the menu may come first.
     */
    private fun updateMenu() {
        optionMenu?.let { menu ->
            if (menu.size() > 0) {
                menu.getItem(0).isVisible =
                    !items.isNullOrEmpty() || UtilityCommon.isLayoutRtl()

            }
        }
    }

    /**
     * The flag is applied negated: true hides the recycler view, and frameLayout when it exists,
     * while false shows them. Nothing happens if the fragment is not added.
     */
    fun setListVisible(isVisible: Boolean) {
        if (isAdded) {
            binding!!.run {
                recyclerView.setVisible(!isVisible)
                if (hasFrame) {
                    frameLayout!!.setVisible(!isVisible)
                }
            }
        }
    }

    fun showItems(list: List<GroupedFeedbackItem>) {
        // Updates can arrive when this fragment is no longer added. Those updates are dropped.
        if (!isAdded) {
            return
        }
        // Stored before updateMenu is called, because updateMenu reads items.
        items = list
        updateMenu()
        binding!!.run {
            // An empty list shows the hint, the empty text and the icon, and a non-empty list
            // hides all three.
            hintText.setVisible(list.isEmpty())
            emptyText.setVisible(list.isEmpty())
            emptyIcon.setVisible(list.isEmpty())

            // Set the adapter
            with(recyclerView) {
                layoutManager = if (spanCount <= 1) {
                    LinearLayoutManager(context)
                } else {
                    GridLayoutManager(context, spanCount)
                }
                val isLayoutRtl = UtilityCommon.isLayoutRtl()
                // Each call builds a fresh adapter, touch callback and helper over the given list
                // instead of updating the previous ones.
                val adapter = FeedbackRecyclerViewAdapter(
                    mainActivity,
                    this@FeedbackMainFragment, list, listener, isLayoutRtl
                )
                this.adapter = adapter
                val callback: ItemTouchHelper.Callback = SimpleItemTouchHelperCallback(adapter)
                val touchHelper = ItemTouchHelper(callback)
                itemTouchHelper = touchHelper;
                touchHelper.attachToRecyclerView(this);
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        super.onCreateView(inflater, container, savedInstanceState)
        // The action bar title is set only inside a group. At top level the channel argument is
        // empty and the title is left as it is.
        if (args.feedbackChannel.isNotEmpty()) {
            val actionBar = mainActivity.supportActionBar
            actionBar?.title = getRemoteConfigText(args.feedbackChannel, false)
        }

        val binding = FeedbackFragmentListBinding.inflate(
            inflater, container, false
        )
        this.binding = binding

        LoggerFragment.excludeSystemGestures(binding.root)
        UtilityCommon.applyInsets<ViewGroup>(
            activity = requireActivity(),
            itemView = binding.recyclerView
        )

        // frameLayout is a nullable binding field, so it exists only in some layout variants.
        // hasFrame records which variant was inflated.
        hasFrame = binding.frameLayout != null

        binding.hintText.text = getRemoteConfigText("troika_app_feedback_hint", false)
        binding.emptyText.text = getRemoteConfigText("troika_app_feedback_empty", false)
        binding.createButton.text = getRemoteConfigText("feedback_create_button_text", false)
        binding.createButton.setOnClickListener(NavigateToNewFeedbackClickListener(this))

        val liveData = viewModel.feedbackLiveData
        // The owner is viewLifecycleOwner, so this observer is removed with the view.
        // Inside a group (a channel argument) the group's requests are listed.
        liveData.observe(viewLifecycleOwner) { list -> MultiFunction2(this, 6).invoke(list) }

        // The list starts hidden, because of setListVisible's negated flag.
        setListVisible(true)

        // Loading starts after the observer is registered, using the channel and id from the
        // arguments.
        viewModel.loadFeedback(args.feedbackChannel, args.feedbackId)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so the fragment no longer holds the destroyed views.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val menuHost: MenuHost = requireActivity()

        // Registered with viewLifecycleOwner at RESUMED, so the menu appears only while the
        // fragment is resumed and is removed together with its view.
        menuHost.addMenuProvider(object : MenuProvider {
            override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
                menuInflater.inflate(R.menu.feedback_menu_main, menu)
                optionMenu = menu;
                updateMenu()
            }

            override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
                return when (menuItem.itemId) {
                    // delete_all calls the companion function directly, with no confirmation
                    // dialog.
                    R.id.delete_all -> {
                        deleteAllFeedback(this@FeedbackMainFragment)
                        true
                    }

                    else -> false
                }
            }

            override fun onPrepareMenu(menu: Menu) {
            }
        }, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        // Does nothing before the first showItems, because no helper exists yet.
        itemTouchHelper?.startDrag(viewHolder)
    }

    companion object {
        /**
         * Sends one delete request per stored entry, each with its own FeedbackDeleteCallback that
         * also gets the list's first entry. At top level, where the channel argument is empty, the
         * feedback id sent is empty; inside a group it is each entry's own id. Example: three
         * groups at top level give three calls, each with that group's channel and an empty id. A
         * null or empty list sends nothing.
         */
        fun deleteAllFeedback(fragment: FeedbackMainFragment) {
            val items = fragment.items
            if (items != null && items.isNotEmpty()) {
                val firstItem = items.first()
                for (item in items) {
                    val callback = FeedbackDeleteCallback(fragment, item, firstItem)
                    val feedbackId = if (fragment.args.feedbackChannel.isEmpty()) {
                        ""
                    } else {
                        item.item.feedbackId
                    }
                    fragment.viewModel.feedbackDelete(item.item.channelId, feedbackId, callback)
                }
            }
        }
    }
}
