package unnamed

import android.view.View
import by.sydetro.android.troika.app.device.DeviceViewModel
import by.sydetro.android.troika.app.generic.CheckListAdapter
import by.sydetro.android.troika.app.generic.insets.ControlFocusInsetsAnimationCallback
import by.sydetro.android.troika.app.history.DeleteHistoryCallback
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.FeedbackResultCallback
import by.sydetro.android.troika.troikasdk.InsertAllTicketItemsCallback
import by.sydetro.android.troika.troikasdk.UpdateBadgeCountCallback
import by.sydetro.android.troika.troikasdk.db.data.GroupedHistoryItem
import by.sydetro.android.troika.troikasdk.db.data.TicketItem
import by.sydetro.android.troika.troikasdk.db.data.source.FeedbackDataSource
import com.facebook.AccessTokenManager
import com.facebook.appevents.AppEventQueue
import com.facebook.appevents.FlushReason
import com.facebook.appevents.codeless.CodelessMatcher
import com.facebook.internal.FacebookWebFallbackDialog
import com.facebook.internal.FetchedAppGateKeepersManager
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.facebook.login.DeviceAuthDialog
import com.google.android.material.carousel.CarouselLayoutManager
import com.google.common.io.CharSource
import com.google.common.util.concurrent.ClosingFuture
import com.google.common.util.concurrent.Futures
import com.google.firebase.installations.FirebaseInstallations
import com.journeyapps.barcodescanner.BarcodeView
import com.journeyapps.barcodescanner.CameraPreview
import com.journeyapps.barcodescanner.camera.AutoFocusManager
import io.appmetrica.analytics.impl.B0
import java.io.BufferedReader
import java.util.Hashtable
import java.util.concurrent.Future
import ru.ok.tracer.Tracer
import ru.ok.tracer.base.drop.DropRecord
import ru.ok.tracer.crash.report.CrashLoggerInternal
import ru.ok.tracer.crash.report.CrashReportConfiguration
import androidx.activity.ComponentDialog
import androidx.core.view.ViewCompat
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentTransition
import androidx.recyclerview.widget.RecyclerView
import androidx.activity.FullyDrawnReporter

/**
 * The selector picks which action runs on `it`. `it` must have the type that branch casts to, or
 * ClassCastException is thrown.
 */
class AutoFocusTask(val it: Any?, val what: Int) : Runnable {


    /**
     * This constructor always selects 28. The exception argument is dropped.
     */
    constructor(callback: InsertAllTicketItemsCallback, ignored: Exception) :
            this(it = callback, what = 28)

    override fun run() {
        when(what) {
            0 -> (it as AccessTokenManager).a()
            // The call runs only when CrashShieldHandler.b returns false for the class. Any
            // throwable goes to CrashShieldHandler.a instead of propagating.
            1 -> (it as FlushReason).also { reason ->
                if (!CrashShieldHandler.b(AppEventQueue::class.java)) {
                    try {
                        AppEventQueue.d(reason)
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(AppEventQueue::class.java, e)
                    }
                }
            }
            2 -> (it as AutoFocusManager).also {
                // c is cleared before a() is called.
                it.c = false
                it.a()
            }
            3 -> (it as B0).o()
            4 -> CameraPreview.a(it as BarcodeView)
            5 -> CarouselLayoutManager.c(it as CarouselLayoutManager)
            6 -> CharSource.a(it as BufferedReader)
            7 -> (it as CheckListAdapter).updateButtonState()
            8 -> ClosingFuture.b(it as AutoCloseable)
            // Same guard pattern as selector 1, keyed on CodelessMatcher.
            9 -> (it as CodelessMatcher).also { matcher ->
                if (!CrashShieldHandler.b(CodelessMatcher::class.java)) {
                    try {
                        matcher.b()
                    } catch (e: Throwable) {
                        CrashShieldHandler.a(CodelessMatcher::class.java, e)
                    }
                }
            }
            10 -> (it as FragmentActivity).invalidateMenu()
            11 -> ComponentDialog.a(it as ComponentDialog)
            12 -> it.apply {
                val animationControl = this as ControlFocusInsetsAnimationCallback
                val view = animationControl.view
                val viewInsets = ViewCompat.k(view)
                val visible = viewInsets != null && viewInsets.o()
                // Focus is requested only when the insets report visible and nothing in the window
                // holds focus. It is cleared only when they are not visible and this view is
                // focused.
                if (visible && view.rootView.findFocus() == null) {
                    view.requestFocus()
                } else if (!visible && view.isFocused) {
                    view.clearFocus()
                }
            }
            13 -> (it as CrashLoggerInternal).also { logger ->
                val droppedCount = logger.g.getAndSet(0)
                CrashReportConfiguration.Companion.a()
                Tracer.d().a(
                    listOf(
                        DropRecord(
                            "non_fatal",
                            "max_non_fatals_per_session_reached",
                            droppedCount
                        )
                    )
                )
            }
            14 -> {
                // Entries are keyed by typeId, so a later item with the same typeId replaces an
                // earlier one.
                val itemsDB: List<TicketItem> = it as List<TicketItem>
                for (itemData in itemsDB) {
                    val item = Hashtable<String, String>()
                    item["type_id"] = itemData.typeId.toString()
                    item["name"] = itemData.nameRu
                    item["name_en"] = itemData.nameEn
                    item["limit"] = itemData.limit.toString()
                    item["expire"] = itemData.expire.toString()
                    item["timed"] = itemData.timed.toString()
                    // A null image becomes an empty string because Hashtable rejects null values.
                    item["image"] = itemData.image ?: ""
                    item["days_valid"] = itemData.daysValid.toString()
                    DBHelper.ticketTypes[itemData.typeId] = item
                }
            }
            15 -> FragmentTransition.c(it as ArrayList<View>, 4)
            16 -> (it as DeviceAuthDialog).o()
            17 -> (it as DeviceViewModel).loadDeviceInfo()
            18 -> FacebookWebFallbackDialog.g(it as FacebookWebFallbackDialog)
            19 -> (it as RecyclerView).also { recyclerView ->
                recyclerView.smoothScrollToPosition(recyclerView.adapter!!.itemCount - 1)
            }
            20 -> (it as FeedbackDataSource.DeleteFeedbackItemsCallback).onDeleted()
            21 -> (it as UpdateBadgeCountCallback).invoke()
            22 -> (it as FeedbackDataSource.DeleteFeedbackItemsCallback).onDeleted()
            23 -> (it as FeedbackResultCallback).invoke()
            24 -> (it as FetchedAppGateKeepersManager.Callback).a()
            25 -> FirebaseInstallations.d(it as FirebaseInstallations)
            26 -> (it as FullyDrawnReporter).also { reporter ->
                synchronized(reporter.c) {
                    if (!reporter.d) {
                        reporter.b.invoke()
                        reporter.a()
                    }
                }
            }
            27 -> Futures.b(it as Future<*>)
            // A DbInsertTask with selector 2 is posted on the main-thread handler 5000 ms later.
            // The callback's dbHelper and items are passed on.
            28 -> (it as InsertAllTicketItemsCallback).let { event ->
                event.dbHelper.executors.mainThread.handler.postDelayed(
                    DbInsertTask(event.dbHelper, event.items, 2), 5000L)
            }
            else -> (it as DeleteHistoryCallback).also { event ->
                val viewModel = event.viewModel
                // Both lists receive the same empty list instance.
                val listEmpty = listOf<GroupedHistoryItem>()
                viewModel.historyItems.postValue(listEmpty)
                viewModel.tripItems.postValue(listEmpty)
            }
        }
    }
}
