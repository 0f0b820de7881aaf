package unnamed

import android.view.View

import by.sydetro.android.troika.app.fragments.OfferFragment
import by.sydetro.android.troika.app.history.HistoryDeleteCallback
import by.sydetro.android.troika.app.history.PurchaseLoadCallback
import by.sydetro.android.troika.app.utils.APIDetector
import by.sydetro.android.troika.app.utils.APIDetectorUpdateCallback
import by.sydetro.android.troika.app.utils.GMSApiUpdate
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.BadgeCountCallback
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.GateListDeleteCallback
import by.sydetro.android.troika.troikasdk.GateStationsCallback
import by.sydetro.android.troika.troikasdk.LineListDeleteCallback
import by.sydetro.android.troika.troikasdk.LogItemsLoadCallback
import by.sydetro.android.troika.troikasdk.db.data.HistoryItem
import by.sydetro.android.troika.troikasdk.db.data.LogItem
import by.sydetro.android.troika.troikasdk.db.data.source.FeedbackRepository
import by.sydetro.android.troika.troikasdk.db.data.source.GateRepository
import by.sydetro.android.troika.troikasdk.db.data.source.HistoryRepository
import by.sydetro.android.troika.troikasdk.db.data.source.LineRepository
import by.sydetro.android.troika.troikasdk.db.data.source.LogRepository
import by.sydetro.android.troika.troikasdk.db.data.source.PurchaseDataSource
import by.sydetro.android.troika.troikasdk.db.data.source.PurchaseRepository
import by.sydetro.android.troika.troikasdk.http.models.OfferResponse
import by.sydetro.android.troika.troikasdk.utils.Utility

import java.util.Date

/**
 * The app's own branches of [TaskRunnable2] that nothing in the tree creates (most of their work now
 * stands in the repositories and OfferFragment; several hand results to lambda classes and callback
 * types the tree lacks), moved aside verbatim with their kind numbers. The file stays out of the
 * build (build/outside-build.txt).
 */
class TaskRunnable2UnusedBranches(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Runnable {

    override fun run() {
        when (kind) {

            0 -> {
                val repo = first as FeedbackRepository
                val id = second as String
                // Errors while marking the entry read are swallowed, and no callback is posted.
                try { repo.feedbackDao.markRead(id) } catch (_: Exception) { }
            }

            1 -> {
                val repo = first as FeedbackRepository
                val executor = repo.appExecutors
                val callback = second as BadgeCountCallback
                try {
                    val result = repo.feedbackDao.getUnread()
                    // The unread result is delivered on networkIO. On failure a TaskRunner2 with
                    // code 21 is posted for the callback instead.
                    executor.networkIO.execute(BackgroundTask(15, result, callback, result))
                } catch (_: Exception) {
                    executor.networkIO.execute(TaskRunner2(callback, 21))
                }
            }

            2 -> {
                val gms = first as GMSApiUpdate
                second as APIDetectorUpdateCallback
                gms.appUpdateManager.unregisterListener(gms.callback)
                val listener = ClickHandler(gms, 5)
                APIDetector.showUpdateSnackbar(APIDetector.activity, listener)
            }

            3 -> {
                val repo = first as GateRepository
                val gateDao = repo.gateDao
                val cb = second as GateListDeleteCallback
                // If re-inserting fails, the callback is never posted.
                try { gateDao.insertGates(gateDao.gates) } catch (_: Throwable) { return }
                repo.appExecutors.networkIO.execute(TaskRunnable(cb, 14))
            }

            4 -> {
                val repo = first as GateRepository
                val callback = second as GateStationsCallback
                val gateDao = repo.gateDao
                val gates = gateDao.gates
                repo.appExecutors.networkIO.execute(GateListTask(gates, callback, gates, 0))
            }

            7 -> {
                val repo = first as HistoryRepository
                val cb = second as HistoryDeleteCallback
                val dao = repo.historyDao
                val histories = dao.getHistories()
                dao.insertHistories(histories)
                repo.appExecutors.networkIO.execute(TaskRunner2(cb, 29))
            }

            8 -> {
                // entries older than 180 days are handed to the dao before the new item is stored
                val repo = first as HistoryRepository
                val item = second as HistoryItem
                // 86_400_000 ms is one day, so the cutoff is 15,552,000,000 ms (180 days) before
                // now.
                val cutoff = Date().time - 86_400_000L * 180L
                val dao = repo.historyDao
                val history = dao.getHistoriesSince(cutoff)
                // A failure here is ignored and the new item is still stored.
                try { dao.insertHistories(history) } catch (_: Exception) { }
                dao.insertHistory(item)
            }

            11 -> {
                val repo = first as LineRepository
                val lineDao = repo.lineDao
                val cb = second as LineListDeleteCallback
                // If re-inserting fails, the callback is never posted.
                try { lineDao.insertAll(lineDao.all) } catch (_: Throwable) { return }
                repo.appExecutors.networkIO.execute(TaskRunnable(cb, 20))
            }

            12 -> {
                val repo = first as LogRepository
                val logItem = second as LogItem
                try { repo.logDao.insert(logItem) } catch (_: Exception) { }
            }

            13 -> {
                val repo = first as LogRepository
                val callback = second as LogItemsLoadCallback
                val logs = repo.logDao.getLogs()
                repo.appExecutors.networkIO.execute(
                    NonEmptyListCallback(logs, callback, logs, 1)
                )
            }

            23 -> {
                val fragment = first as OfferFragment
                val response = second as OfferResponse
                // A detached fragment is skipped, because requireContext would throw.
                if (fragment.isAdded) {
                    fragment.getSdk()
                    // acceptedOfferVersion holds the accepted offer version and latestOfferVersion the
                    // latest one. With accepted 3 and latest 3 the box starts checked, and with latest 4
                    // it starts unchecked.
                    fragment.acceptedOfferVersion = DBHelper.instance.acceptedOfferVersion
                    try {
                        fragment.latestOfferVersion = response.lastOfferVersion
                        // For example, a theme colour 0xFF2196F3 becomes "#2196f3".
                        val url = response.url
                        // theme colour as #rrggbb, alpha dropped
                        val colorHex = java.lang.String.format(
                            "#%06x",
                            UtilityCommon.getThemeColor(
                                2130970127, fragment.requireContext()
                            ) and 0xFFFFFF
                        )
                        Utility.loadColoredPage(
                            fragment.getSdk(), fragment.binding.webView, url, null, colorHex
                        )
                        fragment.binding.progress.visibility = View.GONE
                        fragment.binding.webView.setOnLongClickListener(ConsumingLongClickListener())
                        fragment.binding.acceptCheckBox.setChecked(fragment.latestOfferVersion <= fragment.acceptedOfferVersion)
                    } catch (e: Exception) {
                        // Any failure while loading the offer leaves the screen.
                        fragment.getTroikaActivity().goBack()
                    }
                }
            }

            27 -> {
                val repo = first as PurchaseRepository
                val dao = repo.purchaseDao
                val cb = second as PurchaseDataSource.DeletePurchaseItemsCallback
                // If re-inserting fails, the callback is never posted.
                try { dao.insertAll(dao.getAll()) } catch (_: Throwable) { return }
                repo.appExecutors.networkIO
                    .execute(MultiTaskRunnable2(cb, 11))
            }

            else -> {
                // Every kind not listed above, including negatives and values above 28, lands
                // here.
                val repo = first as PurchaseRepository
                val callback = second as PurchaseLoadCallback
                val purchases = repo.purchaseDao.getAll()
                repo.appExecutors.networkIO.execute(
                    HistoryLoadTask(purchases, callback, 0)
                )
            }
        }
    }
}
