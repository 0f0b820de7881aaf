/*
 * Bundles many unrelated callbacks into one function object. The integer kind picks a branch,
 * target and argument are fixed when the object is built, and the single parameter of invoke
 * carries the value supplied at call time. Most branches hand a SQLiteConnection plus the stored
 * entity or list to an adapter held by a Room DAO. One branch runs raw SQL and maps the rows, and
 * the rest update fragments, navigation options, back stack entries, coroutine channels or a
 * handler. Branches that produce a value return it directly; every other branch ends with Unit.
 */
package unnamed

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavOptions
import androidx.navigation.NavOptionsBuilder
import androidx.navigation.Navigator
import androidx.recyclerview.widget.RecyclerView
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.getLastInsertedRowId
import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import androidx.work.impl.model.Dependency
import androidx.work.impl.model.DependencyDao_Impl
import androidx.work.impl.model.Preference
import androidx.work.impl.model.PreferenceDao_Impl
import by.sydetro.android.troika.app.feedback.detail.FeedbackDetailFragment
import by.sydetro.android.troika.app.feedback.detail.FeedbackDetailListener
import by.sydetro.android.troika.app.feedback.detail.FeedbackDetailRecyclerViewAdapter
import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.history.history.HistoryFragment
import by.sydetro.android.troika.app.history.purchase.PurchaseFragment
import by.sydetro.android.troika.app.logger.LoggerCommonActivity
import by.sydetro.android.troika.troikasdk.db.CodeDao_Impl
import by.sydetro.android.troika.troikasdk.db.CrashDao_Impl
import by.sydetro.android.troika.troikasdk.db.FeedbackDao_Impl
import by.sydetro.android.troika.troikasdk.db.GateDao_Impl
import by.sydetro.android.troika.troikasdk.db.HistoryDao_Impl
import by.sydetro.android.troika.troikasdk.db.LineDao_Impl
import by.sydetro.android.troika.troikasdk.db.LogDao_Impl
import by.sydetro.android.troika.troikasdk.db.PurchaseDao_Impl
import by.sydetro.android.troika.troikasdk.db.RCDao_Impl
import by.sydetro.android.troika.troikasdk.db.data.CrashItem
import by.sydetro.android.troika.troikasdk.db.data.FeedbackItem
import by.sydetro.android.troika.troikasdk.db.data.GroupedFeedbackItem
import by.sydetro.android.troika.troikasdk.db.data.HistoryItem
import by.sydetro.android.troika.troikasdk.db.data.LogItem
import by.sydetro.android.troika.troikasdk.db.data.PurchaseItem
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.trySendBlocking
import timber.log.Timber

/**
 * Single function object whose behaviour is chosen by [kind];
 * [target] and [argument] are the values it works on.
 */
class DispatchingLambda(
    val kind: Int,
    val target: Any?,
    val argument: Any?,
) : (Any?) -> Any? {
    /**
     * Each branch casts target, argument and p1 to the types its kind expects, so a mismatched
     * combination fails with ClassCastException when invoked. Any kind above 28, or below 0,
     * reaches the else branch and is treated as the remote config insert.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            // Calls c on the code DAO's insert adapter with the connection received as p1 and the
            // list captured as argument; the branch yields Unit.
            0 -> {
                val insertAdapter = (target as CodeDao_Impl).insertAdapter
                insertAdapter.c(p1 as SQLiteConnection, argument as ArrayList<Nothing>)
            }

            // Same shape as kind 0, but on the code DAO's delete adapter with a List instead of an
            // ArrayList.
            1 -> {
                val deleteAdapter = (target as CodeDao_Impl).deleteAdapter
                deleteAdapter.c(p1 as SQLiteConnection, argument as List<Nothing>)
            }

            // Unlike the list-based kinds, this returns whatever e yields for the single
            // CrashItem, so the caller gets that value instead of Unit.
            2 -> {
                val insertAdapter = (target as CrashDao_Impl).insertAdapter
                return insertAdapter.e(p1 as SQLiteConnection, argument as CrashItem)
            }

            3 -> {
                val deleteAdapter = (target as CrashDao_Impl).__deleteAdapterOfCrashItem
                deleteAdapter.c(p1 as SQLiteConnection, argument as List<Nothing>)
            }

            // Calls d on the DAO member b for one Dependency; its result is discarded and Unit is
            // returned.
            4 -> {
                (target as DependencyDao_Impl).b.d(p1 as SQLiteConnection, argument as Dependency)
            }

            5 -> {
                val insertAdapter = (target as FeedbackDao_Impl).insertAdapter
                return insertAdapter.e(p1 as SQLiteConnection, argument as FeedbackItem)
            }

            6 -> {
                val deleteAdapter = (target as FeedbackDao_Impl).deleteAdapter
                deleteAdapter.c(p1 as SQLiteConnection, argument as List<Nothing>)
            }

            // Reads the feedback rows of one channel. Target is the channel id, and argument is
            // bound twice: once to the feedback_id test and once to the right side of the ''
            // comparison. Either of those two tests can therefore satisfy the OR clause.
            7 -> {
                val statement = p1 as SQLiteConnection
                val sql = "SELECT * FROM feedback WHERE channel_id = ? and (feedback_id = ? or " +
                        "'' = ?) ORDER BY channel_id ASC, feedback_id ASC, created DESC"
                // The statement is prepared before the try, and the finally closes it on every
                // exit, including a throw from a missing column or a row read.
                val statement_ = statement.prepare(sql)
                val argIndex = 1
                try {
                    statement_.bindText(argIndex, target as String)
                    var nextArgIndex = 2
                    statement_.bindText(nextArgIndex, argument as String)
                    nextArgIndex = 3
                    statement_.bindText(nextArgIndex, argument)

                    // Column positions are resolved once by name before any row is stepped, so a
                    // missing column throws here before any row is read.
                    val _stmtIdCol = getColumnIndexOrThrow(statement_, "id")
                    val _stmtCreatedCol = getColumnIndexOrThrow(
                        statement_,
                        "created",
                    )
                    val _stmtDirectionCol = getColumnIndexOrThrow(
                        statement_,
                        "direction",
                    )
                    val _stmtChannelIdCol = getColumnIndexOrThrow(
                        statement_,
                        "channel_id",
                    )
                    val _stmtTitleCol = getColumnIndexOrThrow(statement_, "title")
                    val _stmtFeedbackIdCol = getColumnIndexOrThrow(
                        statement_,
                        "feedback_id",
                    )
                    val _stmtFeedbackStatusCol = getColumnIndexOrThrow(
                        statement_,
                        "feedback_status",
                    )
                    val _stmtBodyCol = getColumnIndexOrThrow(statement_, "body")
                    val _stmtBadgeCol = getColumnIndexOrThrow(statement_, "badge")
                    val _stmtReadCol = getColumnIndexOrThrow(statement_, "read")
                    val _result = ArrayList<FeedbackItem>()
                    // Each step yields one row, mapped into a FeedbackItem in query order: by
                    // channel, then by feedback id, and newest first within equal ids.
                    while (statement_.step()) {
                        var _item: FeedbackItem
                        val _tmpId: Long
                        _tmpId = statement_.getLong(_stmtIdCol)
                        val _tmpCreated: Long
                        _tmpCreated = statement_.getLong(_stmtCreatedCol)
                        val _tmpDirection: Int
                        // The integer column is read as Long and narrowed to Int for the direction
                        // field.
                        _tmpDirection = statement_.getLong(_stmtDirectionCol).toInt()
                        val _tmpChannelId: String
                        _tmpChannelId = statement_.getText(_stmtChannelIdCol)
                        val _tmpTitle: String
                        _tmpTitle = statement_.getText(_stmtTitleCol)
                        val _tmpFeedbackId: String
                        _tmpFeedbackId = statement_.getText(_stmtFeedbackIdCol)
                        val _tmpFeedbackStatus: String
                        _tmpFeedbackStatus = statement_.getText(_stmtFeedbackStatusCol)
                        val _tmpBody: String
                        _tmpBody = statement_.getText(_stmtBodyCol)
                        val _tmpBadge: String
                        _tmpBadge = statement_.getText(_stmtBadgeCol)
                        val _tmpRead: String
                        _tmpRead = statement_.getText(_stmtReadCol)
                        _item = FeedbackItem(
                            _tmpId,
                            _tmpCreated,
                            _tmpDirection,
                            _tmpChannelId,
                            _tmpTitle,
                            _tmpFeedbackId,
                            _tmpFeedbackStatus,
                            _tmpBody,
                            _tmpBadge,
                            _tmpRead,
                        )
                        _result.add(_item)
                    }
                    // An empty list comes back when no row matches.
                    return _result
                } finally {
                    statement_.close()
                }
            }

            // Fills the feedback detail screen when the list arrives. Nothing happens when the
            // fragment is not added or when the list is null or empty.
            8 -> {
                val fragment = target as FeedbackDetailFragment
                val recyclerView = argument as RecyclerView
                val feedbackList = p1 as List<GroupedFeedbackItem>?
                if (fragment.isAdded) {
                    if (feedbackList != null && feedbackList.isNotEmpty()) {
                        // For this literal channel id the items come from the first group of the
                        // first entry; otherwise they come from the first entry's own feedbacks.
                        // Indexing groups[0] throws when that entry has no groups.
                        if (feedbackList[0].item.channelId == "_3f") {
                            fragment.items = feedbackList[0].groups[0].feedbacks
                        } else {
                            fragment.items = feedbackList[0].feedbacks
                        }
                        // The adapter is built with the recycler view from the fragment binding
                        // but installed on the recycler view passed as argument. The binding!!
                        // throws if the binding is null.
                        fragment.adapter = FeedbackDetailRecyclerViewAdapter(
                            fragment.troikaSDK,
                            fragment.items,
                            fragment.binding!!.recyclerView,
                        )
                        fragment.adapter!!.fragmentListener = FeedbackDetailListener(fragment)
                        recyclerView.adapter = fragment.adapter

                        fragment.scrollToLatest()

                        Timber.Forest.d("create view - %s", fragment.items.isNotEmpty())
                        // The last item is taken as the current one. Its title is read before
                        // deleteItem removes it, so the alert can still use the title.
                        if (fragment.items.isNotEmpty()) {
                            val currentItem = fragment.items.last()
                            val feedbackTitle = currentItem.title
                            fragment.deleteItem(currentItem)
                            // Only this channel id raises an alert. Open dialogs are dismissed
                            // first, then the title (passed through applyUpperCase), the item body
                            // and the remote config text for the key topup are shown with a dialog
                            // listener bound to the fragment.
                            if (currentItem.channelId == "_4topup") {
                                Timber.Forest.d("alert")
                                fragment.mainActivity.dismissDialogs()
                                LoggerCommonActivity.showAlert(
                                    fragment.mainActivity,
                                    fragment.applyUpperCase(feedbackTitle, true),
                                    null,
                                    currentItem.body,
                                    fragment.getRemoteConfigText(
                                        "topup",
                                        false,
                                    ),
                                    FeedbackDialogListener(fragment, 1),
                                    null,
                                    null,
                                    null,
                                    null,
                                    android.R.drawable.ic_dialog_alert,
                                    3554,
                                )
                            }
                        }
                    }
                }
            }

            // Same shape as kind 0, on the gate DAO's insert adapter.
            9 -> {
                val insertAdapter = (target as GateDao_Impl).insertAdapter
                insertAdapter.c(p1 as SQLiteConnection, argument as ArrayList<Nothing>)
            }

            10 -> {
                val deleteAdapter = (target as GateDao_Impl).deleteAdapter
                deleteAdapter.c(p1 as SQLiteConnection, argument as List<Nothing>)
            }

            // Removes the pending runnable from the coroutine handler's queue; p1 is ignored.
            11 -> {
                (target as HandlerContext).handler.removeCallbacks(argument as Runnable)
            }

            12 -> {
                val deleteAdapter = (target as HistoryDao_Impl).deleteAdapter
                deleteAdapter.c(p1 as SQLiteConnection, argument as List<Nothing>)
            }

            // Uses the history DAO's update adapter with the captured ArrayList.
            13 -> {
                val updateAdapter = (target as HistoryDao_Impl).updateAdapter
                updateAdapter.c(p1 as SQLiteConnection, argument as ArrayList<Nothing>)
            }

            14 -> {
                val insertAdapter = (target as HistoryDao_Impl).insertAdapter
                return insertAdapter.e(p1 as SQLiteConnection, argument as HistoryItem)
            }

            // The adapter is replaced even when the fragment is detached. Only the empty-state
            // views depend on isAdded, and all three become visible exactly when the list is
            // empty.
            15 -> {
                val recyclerView = target as RecyclerView
                val fragment = argument as HistoryFragment
                val historyList = (p1 as List<MutableList<Any>>)
                recyclerView.adapter = HistoryFragment.ExpandableHistoryAdapter(
                    historyList,
                    fragment.mainActivity,
                )
                if (fragment.isAdded) {
                    fragment.binding!!.imageHistoryEmpty.setVisible(historyList.isEmpty())
                    fragment.binding!!.textHistoryEmpty.setVisible(historyList.isEmpty())
                    fragment.binding!!.textHistoryEmptyHint.setVisible(historyList.isEmpty())
                }
            }

            // Calls c on the line DAO's insert-or-replace adapter with the captured list.
            16 -> {
                val insertOrReplaceAdapter = (target as LineDao_Impl).insertOrReplaceAdapter
                insertOrReplaceAdapter.c(
                    p1 as SQLiteConnection,
                    argument as ArrayList<Nothing>,
                )
            }

            17 -> {
                val deleteAdapter = (target as LineDao_Impl).deleteAdapter
                deleteAdapter.c(p1 as SQLiteConnection, argument as List<Nothing>)
            }

            18 -> {
                val insertAdapter = (target as LogDao_Impl).insertAdapter
                return insertAdapter.e(p1 as SQLiteConnection, argument as LogItem)
            }

            19 -> {
                val deleteAdapter = (target as LogDao_Impl).deleteAdapter
                deleteAdapter.c(p1 as SQLiteConnection, argument as List<Nothing>)
            }

            // Signals the producer when the name in p1 equals the watched file's name. A null p1
            // never matches, because File.name is non-null. trySendBlocking blocks the calling
            // thread until the send succeeds or the channel closes.
            20 -> {
                val file = target as File
                if (p1 as String? == file.name) {
                    (argument as ProducerScope<Unit>).trySendBlocking(Unit)
                }
            }

            // Builds navigation options: the push animations are set to 0 and the pop animations
            // to -1. For a graph destination, the options then pop up to and including the start
            // destination of the controller's graph.
            21 -> {
                val destination = target as NavDestination
                val navController = argument as NavController

                val navOptions = (p1 as NavOptionsBuilder)
                navOptions.anim {
                    enter = 0
                    exit = 0
                    popEnter = -1
                    popExit = -1
                }
                if (destination is NavGraph) {
                    // Walks the destination and each of its parents. A match with the current
                    // destination's parent returns before popUpTo, leaving only the animation
                    // settings in the options.
                    for (contains in destination.hierarchy) {
                        // the current destination already belongs to this graph: keep the back stack
                        if (contains == navController.currentDestination?.parent) return Unit
                    }
                    navOptions.popUpTo(navController.graph.findStartDestination().id) {
                        inclusive = true
                    }
                }
            }

            // Re-navigates one back stack entry through the given navigator and maps the outcome
            // to an entry.
            22 -> {
                val navigator = target as Navigator<NavDestination>
                val navOptions = argument as NavOptions?
                val entry = (p1 as NavBackStackEntry)
                val navArgs = entry.h
                val destination = entry.b
                val arguments = destination?.let { src ->
                    navigator.navigate(src, navArgs.a, navOptions)
                }
                // A null result comes from an entry with no destination or from a navigator that
                // returns null. When the navigator returns the same destination, the original
                // entry is reused. Otherwise a new entry is created for the returned destination,
                // with that destination's defaults added to the arguments.
                if (arguments == null) {
                    return null
                } else if (arguments == destination) {
                    return entry
                } else {
                    return navigator.state.createBackStackEntry(arguments, arguments.addInDefaultArgs(navArgs.a))
                }
            }

            // Cancels the job first, then offers p1 to the channel through trySend, which does not
            // suspend; its ChannelResult is not examined.
            23 -> {
                (target as Job).cancel(null)
                (argument as SendChannel<Any?>).trySend(p1)
            }

            // Calls d on the preference DAO member b for one Preference; the branch yields Unit.
            24 -> {
                (target as PreferenceDao_Impl).b.d(
                    p1 as SQLiteConnection,
                    argument as Preference,
                )
            }

            // Same shape as the other delete kinds, on the purchase DAO.
            25 -> {
                val deleteAdapter = (target as PurchaseDao_Impl).deleteAdapter
                deleteAdapter.c(p1 as SQLiteConnection, argument as List<Nothing>)
            }

            // Returns whatever e yields for the single PurchaseItem.
            26 -> {
                val insertAdapter = (target as PurchaseDao_Impl).insertAdapter
                return insertAdapter.e(p1 as SQLiteConnection, argument as PurchaseItem)
            }

            // Calls c on the purchase DAO's insert-or-replace adapter with the captured ArrayList.
            27 -> {
                val insertOrReplaceAdapter =
                    (target as PurchaseDao_Impl).insertOrReplaceAdapter
                insertOrReplaceAdapter.c(
                    p1 as SQLiteConnection,
                    argument as ArrayList<Nothing>,
                )
            }

            // Installs a fresh purchase adapter only while the fragment is added. A null list
            // becomes an empty item list, so the adapter never holds null.
            28 -> {
                val purchaseFragment = target as PurchaseFragment
                val recyclerView = argument as RecyclerView
                val itemList = p1 as List<Any>?
                if (purchaseFragment.isAdded) {
                    val adapter =
                        PurchaseFragment.PurchaseAdapter().also { it.items = itemList ?: listOf() }
                    recyclerView.adapter = adapter

                    // A change notification is sent only for a non-null list. The three
                    // empty-state views show when the list is null or empty.
                    itemList?.let { recyclerView.adapter?.notifyDataSetChanged() }
                    purchaseFragment.binding!!.imageHistoryEmpty.setVisible(itemList.isNullOrEmpty())
                    purchaseFragment.binding!!.textHistoryEmpty.setVisible(itemList.isNullOrEmpty())
                    purchaseFragment.binding!!.textHistoryEmptyHint.setVisible(itemList.isNullOrEmpty())
                }
            }

            else -> {
                // Inserts or replaces remote config rows one by one and collects a row id per list
                // position.
                val insertOrReplaceAdapter = (target as RCDao_Impl).insertOrReplaceAdapter
                val resultList: MutableList<Long> = ArrayList<Long>()
                val stmt = p1 as SQLiteConnection
                // When the value bound to the first placeholder is 0, nullif turns it into NULL,
                // so SQLite assigns a fresh rowid.
                val _sql =
                    "INSERT OR REPLACE INTO `remote_config` (`id`,`config_id`,`config_value`) VALUES (nullif(?, 0),?,?)"
                // The use block closes the statement even if binding or stepping throws. Calling
                // reset after each step lets the one prepared statement serve every entity.
                stmt.prepare(_sql).use { _stmt: SQLiteStatement ->
                    for (entity in (argument as List<*>)) {
                        if (entity != null) {
                            insertOrReplaceAdapter.bind(_stmt, entity)
                            _stmt.step()
                            _stmt.reset()
                            // The row id is read from the connection right after the step. Null
                            // entries add -1 instead, so the positions line up: for [a, null, b]
                            // the result is [rowid of a, -1, rowid of b].
                            resultList += getLastInsertedRowId(stmt)
                        } else {
                            resultList += -1L
                        }
                    }
                }
                return resultList
            }
        }
        // Reached by every branch that has no return of its own, including kind 21 when no early
        // return happens.
        return Unit
    }
}
