package unnamed

import android.app.job.JobParameters
import android.os.Bundle
import android.util.Pair
import android.view.View
import android.widget.EditText

import androidx.work.impl.Processor
import androidx.work.impl.model.WorkGenerationalId

import by.sydetro.android.cardreader.model.EmvCard
import by.sydetro.android.cardreader.utils.NFCUtils
import by.sydetro.android.troika.app.fragments.OfferFragment
import by.sydetro.android.troika.app.fragments.PaymentStatusFragment
import by.sydetro.android.troika.app.history.HistoryDeleteCallback
import by.sydetro.android.troika.app.history.PurchaseLoadCallback
import by.sydetro.android.troika.app.logger.LoggerFragment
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
import by.sydetro.android.troika.troikasdk.db.data.PurchaseItem
import by.sydetro.android.troika.troikasdk.db.data.source.FeedbackRepository
import by.sydetro.android.troika.troikasdk.db.data.source.GateRepository
import by.sydetro.android.troika.troikasdk.db.data.source.HistoryRepository
import by.sydetro.android.troika.troikasdk.db.data.source.LineRepository
import by.sydetro.android.troika.troikasdk.db.data.source.LogRepository
import by.sydetro.android.troika.troikasdk.db.data.source.PurchaseDataSource
import by.sydetro.android.troika.troikasdk.db.data.source.PurchaseRepository
import by.sydetro.android.troika.troikasdk.http.models.OfferResponse
import by.sydetro.android.troika.troikasdk.utils.Utility

import com.facebook.GraphRequest
import com.facebook.GraphRequestBatch
import com.facebook.GraphResponse
import com.facebook.appevents.aam.MetadataViewObserver
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.login.LoginLogger
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.material.button.MaterialButton
import com.google.common.util.concurrent.ListenableFuture
import com.google.common.util.concurrent.MoreExecutors
import com.google.firebase.messaging.ImageDownload

import io.appmetrica.analytics.impl.Ag
import io.appmetrica.analytics.impl.M9
import io.appmetrica.analytics.impl.O0
import io.appmetrica.analytics.impl.Pa
import io.appmetrica.analytics.impl.sg
import io.appmetrica.analytics.plugins.PluginErrorDetails

import java.util.ArrayList
import java.util.Date
import java.util.concurrent.BlockingQueue

import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.android.HandlerContext

/**
 * Runs one of many small jobs chosen by kind. first and second are cast to the types that kind
 * expects, so a mismatched pair throws ClassCastException only when run.
 */
class TaskRunnable2(
    val kind: Int,
    val first: Any?,
    val second: Any?
) : Runnable {

    /**
     * Shortcut for kind 20, which calls function with card and discards the result.
     */
    constructor(function: (EmvCard) -> Any?, card: EmvCard) : this(20, function, card)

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

            5 -> {
                val callbacks = first as ArrayList<Pair<GraphRequest.Callback, GraphResponse>>
                val requestBatch = second as GraphRequestBatch
                // Per-request callbacks all run, in list order, before any batch callback.
                for (pair in callbacks) {
                    val reqCallback = pair.first
                    val response = pair.second
                    reqCallback.onCompleted(response)
                }
                for (cb in requestBatch.d)
                    cb.onBatchCompleted(requestBatch)
            }

            6 -> {
                // with(continuation) supplies the receiver for resumeUndispatched, so the resume
                // runs on the current thread and is not dispatched again to self.
                val continuation = first as CancellableContinuationImpl<Unit>
                val self = second as HandlerContext
                with(continuation) { self.resumeUndispatched(Unit) }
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

            9 -> {
                val image = first as ImageDownload
                val tcs = second as TaskCompletionSource<*>
                ImageDownload.a(image, tcs)
            }

            10 -> {
                val service = first as JobInfoSchedulerService
                val params = second as JobParameters
                JobInfoSchedulerService.a(service, params)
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

            14 -> {
                val logger = first as LoginLogger
                val params = second as Bundle
                // Returns without logging when CrashShieldHandler.b is true for LoginLogger. A
                // throwable goes to CrashShieldHandler.a and does not escape run.
                if (CrashShieldHandler.b(LoginLogger::class.java)) return
                try {
                    logger.a(params, "fb_mobile_login_heartbeat")
                } catch (e: Throwable) {
                    CrashShieldHandler.a(LoginLogger::class.java, e)
                }
            }

            15 -> M9.a(first as sg, second as Ag)

            16 -> M9.a(first as M9, second as sg)

            17 -> {
                val button = first as MaterialButton
                val runnable = second as Runnable
                MaterialButton.e(button, runnable)
            }

            18 -> {
                val view = first as View
                val observer = second as MetadataViewObserver
                val method = MetadataViewObserver::class.java
                if (CrashShieldHandler.b(method)) return
                try {
                    // Only EditText views reach observer.b. Other views are ignored.
                    if (view is EditText) observer.b(view)
                } catch (t: Throwable) {
                    CrashShieldHandler.a(method, t)
                }
            }

            19 -> {
                val queue = first as BlockingQueue<*>
                val ambient = second as ListenableFuture<*>
                MoreExecutors.c(queue, ambient)
            }

            20 -> {
                val block = first as (EmvCard) -> Any?
                val card = second as EmvCard
                block.invoke(card)
            }

            21 -> {
                val fragment = first as LoggerFragment
                val anchor = second as View
                NFCUtils.showMessageAndDisable(fragment, anchor)
            }

            22 -> O0.a(first as O0, second as PluginErrorDetails)

            23 -> {
                val fragment = first as OfferFragment
                val response = second as OfferResponse
                // A detached fragment is skipped, because requireContext would throw.
                if (fragment.isAdded) {
                    fragment.getSdk()
                    // progressHeight holds the accepted offer version and scrollHeight the latest
                    // one. With accepted 3 and latest 3 the box starts checked, and with latest 4
                    // it starts unchecked.
                    fragment.progressHeight = DBHelper.instance.acceptedOfferVersion
                    try {
                        fragment.scrollHeight = response.lastOfferVersion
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
                        fragment.binding.acceptCheckBox.setChecked(fragment.scrollHeight <= fragment.progressHeight)
                    } catch (e: Exception) {
                        // Any failure while loading the offer leaves the screen.
                        fragment.getTroikaActivity().goBack()
                    }
                }
            }

            24 -> Pa.a(first as sg, second as Pa)

            25 -> {
                val fragment = first as PaymentStatusFragment
                val statusTask = second as PaymentStatusTask
                // The status task always runs on the UI thread, whichever thread this runs on.
                fragment.mainActivity.runOnUiThread(statusTask)
            }

            26 -> {
                val processor = first as Processor
                val executionListener = second as WorkGenerationalId

                // Listeners in processor.j are called while processor.k is held, each with
                // needsReschedule false.
                synchronized(processor.k) {
                    for (listener2 in processor.j)
                        listener2.onExecuted(executionListener, false)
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

            28 -> {
                // entries older than 180 days are handed to the dao; the item is stored only if its order is new
                val repo = first as PurchaseRepository
                val item = second as PurchaseItem
                try {
                    // Same 180-day cutoff as kind 8. Any exception in this block drops the item
                    // without notice.
                    val cutoff = Date().time - 86_400_000L * 180L
                    val dao = repo.purchaseDao
                    val purchases = dao.getByCreatedAt(cutoff)
                    dao.insertAll(purchases)
                    val existing = dao.getByOrderId(item.orderId)
                    // Items whose orderId is already stored are skipped, so repeats are never
                    // inserted twice.
                    if (existing.isEmpty()) dao.insertItem(item)
                } catch (_: Exception) { }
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
