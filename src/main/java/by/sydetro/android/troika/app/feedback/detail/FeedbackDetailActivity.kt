/*
 * Shows the messages of one feedback thread in a fragment under a toolbar. startFeedbackDetail is
 * the entry point: it records the thread id and launches an intent with action "message", the
 * channel and feedback ids, and an arguments bundle. onCreate and onNewIntent pass that intent to
 * updateActivity, which sets the title and, when needed, loads grouped feedback from the SDK. It
 * then copies the matching thread's items into the shared companion list and attaches the
 * fragment. The companion state is shared by every instance and cleared in onDestroy, and the
 * active flag set by onResume and onPause decides whether a fragment may be attached.
 */
package by.sydetro.android.troika.app.feedback.detail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import by.sydetro.android.troika.app.databinding.FeedbackActivityBinding
import by.sydetro.android.troika.app.feedback.FeedbackActivity
import by.sydetro.android.troika.app.logger.LoggerActivity
import by.sydetro.android.troika.app.troika.TroikaActivity
import by.sydetro.android.troika.app.utils.Utility
import by.sydetro.android.troika.troikasdk.data_db.FeedbackItem
import by.sydetro.android.troika.troikasdk.data_db.GroupedFeedbackItem
import by.sydetro.android.troika.troikasdk.data_db.source.FeedbackDataSource
import com.google.android.material.R
import timber.log.Timber

class FeedbackDetailActivity : LoggerActivity() {
    /**
     * True from creation until onPause and again after onResume. Starting true lets a load that
     * completes during onCreate attach its fragment, while one that lands while paused attaches
     * nothing.
     */
    private var active = true

    /**
     * The returned job always finishes. It starts TroikaActivity first only when the main activity
     * is not running.
     */
    private fun createBackJob(): Runnable = Runnable {
        if (!troikaApplication.isMainActivityRunning()) {
            if (!fromFeedbackLaunch) {
                startActivity(
                    Intent(this, TroikaActivity::class.java)
                )
            }
        }
        finish()
    }

    /**
     * The fragment is built from the shared feedbackItems list and the intent's arguments. If the
     * fragment-manager chain throws, the activity finishes.
     */
    private fun setFragment(arguments: Bundle) {
        Timber.d("setFragment view - %s", active)
        if (!active) return
        val feedbackDetailFragment =
            FeedbackDetailFragment.newInstance(
                feedbackItems
            )
        feedbackDetailFragment.arguments = arguments
        try {
            supportFragmentManager.m()
                .q(R.id.container, feedbackDetailFragment).i()
        } catch (ignore: Throwable) {
            finish()
        }
    }

    /**
     * newIntent true forces a reload even when items are already held. onNewIntent passes true
     * after clearing the list.
     */
    private fun updateActivity(intent: Intent, newIntent: Boolean) {
        val arguments = intent.getBundleExtra("arguments")
        if (troikaApplication == null) {
            finish()
            return
        }
        var title: CharSequence? = troikaSDK.getLocalizedString(arguments?.getString("channel"))
        try {
            // For channel "_3f", the title is the formatted string filled with the arguments'
            // "title". Otherwise it is the localized channel name if non-empty, or else the raw
            // channel key. If arguments or its "channel" is null, the `!!` throws and the catch
            // leaves the toolbar title unchanged.
            title = if (arguments?.getString("channel")?.equals("_3f")!!)
                troikaSDK.getFormattedString(
                    "troika_app_feedback_title",
                    arguments?.getString("title")
                )
            else if (!title.isNullOrEmpty()) title
            else arguments?.getString("channel")
            supportActionBar?.z(title)
        } catch (ignore: Throwable) {
        }
        Timber.w("FeedbackDetailActivity")
        Timber.d("updateActivity view - %s", feedbackItems.isEmpty())
        // The SDK is queried only when nothing is held or a new intent arrived. Otherwise the
        // fragment is built from the items already held.
        if (feedbackItems.isEmpty() || newIntent) {
            val callBack = object : FeedbackDataSource.LoadFeedbackItemsCallback {
                override fun onFeedbackItemsLoaded(feedbackItems: MutableList<GroupedFeedbackItem>) {
                    val statId = intent.getStringExtra("feedbackId")
                    Timber.d(
                        "loadFeedbackItems - %s, %s, %s, %s",
                        intent.action,
                        feedbackItems.isNotEmpty(),
                        intent.getStringExtra("channel_id"),
                        statId
                    )
                    // Only intents with action "message", as set by startFeedbackDetail, are
                    // matched. Any other action loads the data but attaches nothing.
                    if (intent.action == "message") {
                        if (feedbackItems.isNotEmpty()) {
                            for (item in feedbackItems) {
                                Timber.d(
                                    "loadFeedbackItems for - %s, %s",
                                    item.feedbackItem.channelId, item.feedbackItem.feedbackId
                                )
                                // the "_3f" channel keeps its feedback inside nested groups
                                if (intent.getStringExtra("channel_id") == "_3f") {
                                    // For "_3f", the top-level item is matched by channel alone,
                                    // and its groups are then searched for the feedback id.
                                    if (item.feedbackItem.channelId == intent.getStringExtra(
                                            "channel_id"
                                        )
                                    ) {
                                        for (group in item.groupedItems) {
                                            if (group.feedbackItem.feedbackId == statId) {
                                                // Appends to the shared list, so it relies on
                                                // onNewIntent having cleared the previous thread's
                                                // items.
                                                FeedbackDetailActivity.feedbackItems.addAll(group.feedbackItems)
                                                feedbackId = statId.orEmpty()
                                                setFragment(arguments!!)
                                                // This break leaves only the group loop. A later
                                                // top-level "_3f" item with a matching group would
                                                // append its items as well and attach a second
                                                // fragment.
                                                break
                                            }
                                        }
                                    }
                                } else {
                                    // Outside "_3f", the top-level item itself must match both the
                                    // channel id and the feedback id.
                                    if (
                                        item.feedbackItem.channelId == intent.getStringExtra("channel_id")
                                        &&
                                        item.feedbackItem.feedbackId == statId
                                    ) {
                                        FeedbackDetailActivity.feedbackItems.addAll(item.feedbackItems)
                                        feedbackId = statId.orEmpty()
                                        setFragment(arguments!!)
                                        // Ends the outer loop, so only the first match is shown.
                                        break
                                    }
                                }
                            }
                        }
                    }
                }

                // With no data, no fragment is attached.
                override fun onDataNotAvailable() {
                }
            }
            troikaSDK.loadFeedbackItems(callBack)
        } else {
            setFragment(arguments!!)
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Intents without a non-empty feedbackId are ignored, and the current thread stays shown.
        val statId: String = intent?.getStringExtra("feedbackId") ?: return
        if (statId.isEmpty())
            return
        feedbackItems.clear()
        updateActivity(intent, true)
    }

    override fun onSupportNavigateUp(): Boolean {
        // The guard keeps a tap that arrives while finishing from running the job again. Returning
        // true marks the navigation as handled.
        if (!isFinishing)
            onBackPressedJob.run()
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        feedbackId = ""
        feedbackItems.clear()
        // The flag is reset only on a real finish, so a destroy caused by recreation keeps it for
        // the next instance.
        if (isFinishing) fromFeedbackLaunch = false
    }

    override fun onPause() {
        active = false
        super.onPause()
    }

    override fun onResume() {
        active = true
        super.onResume()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // Any exception from the superclass onCreate is swallowed and setup goes on.
            super.onCreate(savedInstanceState)
        } catch (ignore: Throwable) {
        }
        if (troikaApplication == null) {
            finish()
            return
        }
        // Assigned before any navigation can occur, so onSupportNavigateUp always has a job to
        // run.
        onBackPressedJob = createBackJob()
        val binding = FeedbackActivityBinding.inflate(layoutInflater)
        Utility.setupEdgeToEdge(this, null)
        val rootView = findViewById<View>(android.R.id.content)
        // Insets are applied to the content root with no-op callbacks before setContentView
        // replaces its child.
        Utility.applyWindowInsets(
            this@FeedbackDetailActivity,
            rootView,
            { },
            { },
            { }
        )
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        val actionBar = supportActionBar
        actionBar?.s(true)
        updateActivity(intent, false)
    }

    /**
     * This state lives as long as the process, so it is shared by every instance of the screen.
     */
    companion object {
        var feedbackId: String = ""
        private var feedbackItems: MutableList<FeedbackItem> = mutableListOf()
        /**
         * Set by startFeedbackDetail and cleared when the screen finishes. While set, the back job
         * never opens TroikaActivity.
         */
        private var fromFeedbackLaunch: Boolean = false

        /**
         * Only the first item's ids are sent, and the list itself is not put in the intent, so the
         * screen reloads its items from the SDK. With an empty list neither id extra is set, and
         * loaded groups are matched against null ids.
         */
        fun startFeedbackDetail(
            activityResultLauncher: ActivityResultLauncher<Intent>,
            context: Context,
            arguments: Bundle,
            feedbackItems: List<FeedbackItem>
        ) {
            val intent = Intent(context, FeedbackDetailActivity::class.java)
            intent.action = "message"
            intent.putExtra("arguments", arguments)
            if (feedbackItems.isNotEmpty()) {
                feedbackId = feedbackItems[0].feedbackId.orEmpty()
                intent.putExtra("channel_id", feedbackItems[0].channelId)
                intent.putExtra("feedbackId", feedbackId)
            }
            // Set before launching, so the new instance's back job sees it.
            fromFeedbackLaunch = true
            activityResultLauncher.launch(intent)
            FeedbackActivity.setLaunchFlag(false)
        }
    }
}
