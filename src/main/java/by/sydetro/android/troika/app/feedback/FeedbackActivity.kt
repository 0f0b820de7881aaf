/*
 * Hosts the feedback screens by swapping a list fragment, a new-feedback fragment and a detail
 * fragment in one container, and routes back and up navigation between them. onCreate creates the
 * list and new-feedback fragments, then injectDependencies puts the list in the container and
 * builds the Dagger component, whose presenter modules receive those same fragment instances. The
 * list fragment calls back through OnFeedbackSelectedListener: picking a group narrows the list to
 * that group's entries, a delete request opens a confirm dialog, and a detail request shows the
 * detail fragment. A non-null items field marks an open group, and back navigation clears it to
 * return to the top level.
 */
package by.sydetro.android.troika.app.feedback

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.test.espresso.idling.CountingIdlingResource

import by.sydetro.android.troika.app.TroikaApplicationModule
import by.sydetro.android.troika.app.databinding.FeedbackActivityBinding
import by.sydetro.android.troika.app.feedback.detail.FeedbackDetailFragment
import by.sydetro.android.troika.app.feedback.main.FeedbackMainFragment
import by.sydetro.android.troika.app.feedback.main.FeedbackMainPresenter
import by.sydetro.android.troika.app.feedback.main.FeedbackMainPresenterModule
import by.sydetro.android.troika.app.feedback.main.FeedbackRecyclerViewAdapter
import by.sydetro.android.troika.app.feedback.send.FeedbackNewFragment
import by.sydetro.android.troika.app.feedback.send.FeedbackNewPresenter
import by.sydetro.android.troika.app.feedback.send.FeedbackNewPresenterModule
import by.sydetro.android.troika.app.logger.LoggerActivity
import by.sydetro.android.troika.app.troika.TroikaActivity
import by.sydetro.android.troika.app.utils.Utility
import by.sydetro.android.troika.troikasdk.data_db.FeedbackItem
import by.sydetro.android.troika.troikasdk.data_db.GroupedFeedbackItem

import com.google.android.material.R

import java.util.concurrent.Executors

import javax.inject.Inject

class FeedbackActivity : LoggerActivity(), FeedbackMainFragment.OnFeedbackSelectedListener {

    /**
     * refreshNeeded sits in the companion, so one value is shared by every instance of this
     * activity in the process.
     */
    companion object {

        private var refreshNeeded = false;

        fun isRefreshNeeded(): Boolean {
            return refreshNeeded;
        }

        fun setRefreshNeeded(refreshNeeded: Boolean) {
            this.refreshNeeded = refreshNeeded
        }
    }

    /**
     * Created on first access only, under the class's simple name.
     */
    private val idlingResource: CountingIdlingResource by lazy {
        CountingIdlingResource(FeedbackActivity::class.java.simpleName)
    }

    /**
     * Both presenters are filled in by injectDependencies at the end of onCreate; reading them
     * earlier throws UninitializedPropertyAccessException.
     */
    @Inject
    internal lateinit var presenterMain: FeedbackMainPresenter
    @Inject
    internal lateinit var presenterNew: FeedbackNewPresenter
    private lateinit var fragmentMain: FeedbackMainFragment
    /**
     * backPressJob compares the container's fragment against this instance to tell which screen is
     * showing.
     */
    lateinit var fragmentNew: FeedbackNewFragment
    /**
     * Replaced with a new detail fragment on each onDetailRequested call.
     */
    private lateinit var fragment: FeedbackDetailFragment
    private var selectedItem: GroupedFeedbackItem? = null
    /**
     * Holds the open group's entries, or null when the top-level list is shown; backPressJob
     * relies on this distinction.
     */
    var items: MutableList<GroupedFeedbackItem>? = null

    /**
     * Registered while the activity is being constructed, as the result API requires registration
     * before the activity starts; every result goes to onFeedbackResult.
     */
    val resultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            onFeedbackResult(it)
        }

    private fun onFeedbackResult(result: ActivityResult?) {
        if (result?.resultCode == RESULT_OK) {

            // The == true comparison treats a missing result intent the same as a false "topup"
            // extra.
            if (result.data?.getBooleanExtra("topup", false) == true) {
                if (!troikaApplication.isLoggedIn()) {
                    startActivity(Intent(this, TroikaActivity::class.java))
                }

                finish()
            }

            val feedbackId: String? = result.data?.getStringExtra("feedback_id")
            // Removes every entry of the open group whose id matches, so for entries with ids a,
            // b, a and feedback_id "a" only b remains; a null or empty id, or null items, leaves
            // the list untouched.
            if (!feedbackId.isNullOrEmpty()) {
                val iterator: MutableIterator<GroupedFeedbackItem>? = items?.iterator()
                while (iterator?.hasNext() == true) {
                    val groupedFeedbackItem: GroupedFeedbackItem = iterator.next()
                    if (groupedFeedbackItem.feedback.feedbackId == feedbackId) {
                        // Removing through the iterator avoids the ConcurrentModificationException
                        // that removing from the list during iteration would raise.
                        iterator.remove()
                    }
                }
            }
        }
    }

    /**
     * Stored as onBackPressedJob in onCreate and also run by up navigation, so system back and the
     * toolbar arrow behave the same way.
     */
    private fun backPressJob() =
        Runnable {
            run {

                // Takes the first fragment in the manager as the one currently in the container.
                val fragment =
                    supportFragmentManager.fragments[0]
                if (fragment == fragmentNew) {
                    val feedbackType: String? = intent.getStringExtra("feedbackType")
                    // When the screen was opened with a feedbackType extra, the draft item is
                    // dropped, so back leaves the form at once.
                    if (!feedbackType.isNullOrEmpty()) {
                        (fragment as FeedbackNewFragment).setFeedbackItem(null)
                    }

                    // With no item loaded, back returns to the list; with one loaded, back only
                    // restores the form's content and clears the item, so a second back is needed
                    // to leave.
                    if ((fragment as FeedbackNewFragment).getFeedbackItem() == null) {
                        supportFragmentManager.beginTransaction()
                            .replace(R.id.container, fragmentMain)
                            .commit()
                        supportActionBar?.setTitle(by.sydetro.android.troika.app.R.string.troika_app_menu_feedback)
                    } else {
                        val binding = fragment.getBinding()
                        binding.content.visibility = View.VISIBLE
                        binding.progress.visibility = View.GONE
                        fragment.setFeedbackItem(null)
                        supportActionBar?.title = troikaSDK.getLocalizedString(
                            "troika_app_feedback_activity_title_create"
                        )
                    }
                } else if (items != null) {
                    // A group is open, so back clears the group state and calls the list
                    // fragment's onResume directly rather than through the lifecycle.
                    supportActionBar?.setTitle(by.sydetro.android.troika.app.R.string.troika_app_menu_feedback)
                    items = null
                    selectedItem = null
                    fragmentMain.onResume()
                } else {
                    // At the top level, back leaves the screen and opens TroikaActivity first when
                    // the user is not logged in.
                    if (!troikaApplication.isLoggedIn()) {
                        startActivity(Intent(this@FeedbackActivity, TroikaActivity::class.java))
                    }
                    finish()
                }
            }
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The back job is assigned before anything else in onCreate, so it exists before any
        // navigation can reach it.
        onBackPressedJob = backPressJob()
        val feedbackBinding: FeedbackActivityBinding =
            FeedbackActivityBinding.inflate(layoutInflater)
        Utility.configureWindow(this, null)
        // this screen needs no action from the insets callbacks
        val primaryAction = {}
        val secondaryAction = {}
        val tertiaryAction = {}
        Utility.setupInsetsListener(
            this,
            findViewById(android.R.id.content),
            primaryAction,
            secondaryAction,
            tertiaryAction
        )


        setContentView(feedbackBinding.root)

        setSupportActionBar(feedbackBinding.toolbar)

        with(supportActionBar) {
            this?.setTitle(by.sydetro.android.troika.app.R.string.troika_app_menu_feedback)
            this?.setDisplayHomeAsUpEnabled(true)
        }

        // Both fragments must exist before injectDependencies runs, because the presenter modules
        // are built with them.
        fragmentMain = FeedbackMainFragment.newInstance(1)

        fragmentNew = FeedbackNewFragment.newInstance()

        // the component is built and injected on the main thread
        injectDependencies(this)


    }

    /**
     * The transaction commit is not carried out immediately, so the list fragment is injected
     * before it is attached.
     */
    private fun injectDependencies(activity: FeedbackActivity) {
        activity.supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragmentMain)
            .commit()

        DaggerFeedbackComponent.builder()
            .troikaApplicationModule(
                TroikaApplicationModule(
                    this,
                    troikaSDK
                )
            )
            .feedbackNewPresenterModule(
                FeedbackNewPresenterModule(
                    fragmentNew
                )
            )
            .feedbackMainPresenterModule(
                FeedbackMainPresenterModule(
                    fragmentMain
                )
            )
            .build()
            .let {
                // The activity is injected first, then the two fragments, all from the same
                // component instance.
                it.inject(activity)
                it.inject(activity.fragmentMain)
                it.inject(activity.fragmentNew)

                activity.presenterNew.toString()
            }
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // setIntent makes later reads of intent, such as the feedbackType lookup in backPressJob,
        // see the new extras.
        setIntent(intent)
        // Reloads the feedback list with true and drops any open group, so the top level is shown
        // again.
        presenterMain.loadFeedback(true)
        items = null

    }

    override fun onGroupSelected(arguments: Bundle, feedbackItem: GroupedFeedbackItem) {
        // The toolbar title is the localized text for the "channel" argument, and the group's own
        // entries replace the list contents.
        val title = troikaSDK.getLocalizedString(arguments.getString("channel"))
        supportActionBar?.setTitle(title)

        selectedItem = feedbackItem
        items = feedbackItem.groups
        fragmentMain.binding.content.visibility = View.GONE
        fragmentMain.updateItems(feedbackItem.groups)

    }

    override fun onDeleteRequested(
        item: FeedbackItem,
        callback: FeedbackRecyclerViewAdapter.AdapterCallback
    ) {
        // The confirm dialog reports back to the adapter through its callback: yes deletes and
        // reports true, while no reports false.
        fragmentMain.showDeleteDialog(
            troikaSDkTextTitle = "troika_app_feedback_delete_title",
            troikaSDKTextMessage = "troika_app_feedback_delete",
            okTextId = android.R.string.ok,
            onDeleteYesClick = onDeleteYesClick(item, callback),
            cancelTextId = android.R.string.cancel,
            onDeleteNoClick = onDeleteNoClick(callback)
        )
    }

    /**
     * The button index that the dialog passes is ignored, and the dialog is dismissed after the
     * callback.
     */
    private fun onDeleteNoClick(callback: FeedbackRecyclerViewAdapter.AdapterCallback) =
        { di: DialogInterface, _: Int ->
            callback.onDeleteResult(false)
            di.dismiss()
        }

    /**
     * The adapter is told that the delete succeeded right after the presenter call, without
     * waiting for its outcome.
     */
    private fun onDeleteYesClick(
        item: FeedbackItem,
        callback: FeedbackRecyclerViewAdapter.AdapterCallback
    ) = { di: DialogInterface, _: Int ->
        presenterMain.deleteFeedback(
            item.channelId,
            item.feedbackId
        )
        callback.onDeleteResult(true)
        di.dismiss()
    }

    override fun onDetailRequested(bundle: Bundle, items: MutableList<GroupedFeedbackItem>) {
        fragment = FeedbackDetailFragment.newInstance(items)
        fragment.arguments = bundle
        // The detail fragment replaces the container without a back-stack entry, so leaving it
        // depends on backPressJob.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .commit()
    }

    override fun onSupportNavigateUp(): Boolean {
        // The finishing check keeps a repeated up press from running the back job on an activity
        // that is already closing; the method always returns true.
        if (!this@FeedbackActivity.isFinishing) {
            onBackPressedJob.run()
        }
        return true
    }

    /**
     * Lifecycle: onSaveInstanceState
     * Save instance state
     *
     * @param outState - state
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Utility.saveState runs after the framework has written its own state.
        Utility.saveState(this)
    }

}
