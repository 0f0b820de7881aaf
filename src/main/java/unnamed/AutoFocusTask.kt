/*
 * Runs one of several unrelated UI or data actions, chosen by an integer selector fixed at
 * construction. Each branch casts target to its own type, so the selector and target must be
 * created together. Any selector without its own branch falls to the history-clearing action.
 */
package unnamed

import android.view.View
import by.sydetro.android.troika.app.device.DeviceViewModel
import by.sydetro.android.troika.app.generic.CheckListAdapter
import by.sydetro.android.troika.app.generic.insets.ControlFocusInsetsAnimationCallback
import by.sydetro.android.troika.app.history.DeleteHistoryCallback
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.GateInsertCallback
import by.sydetro.android.troika.troikasdk.db.data.GroupedHistoryItem
import by.sydetro.android.troika.troikasdk.db.data.TicketItem
import by.sydetro.android.troika.troikasdk.db.data.source.FeedbackDataSource
import com.facebook.AccessTokenManager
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
import ru.ok.tracer.crash.report.CrashLoggerInternal
import ru.ok.tracer.crash.report.CrashReportConfiguration
import androidx.activity.ComponentDialog
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.activity.FullyDrawnReporter

/**
 * The selector picks which action runs on `target`. `target` must have the type that branch casts
 * to, or ClassCastException is thrown.
 */
class AutoFocusTask(val target: Any?, val what: Int) : Runnable {

    /**
     * Builds the selector 28 task for a gate insert; the exception argument is dropped.
     */
    constructor(callback: GateInsertCallback, ignored: Exception) :
            this(target = callback, what = 28)

    override fun run() {
        when(what) {
            // A DbInsertTask with selector 2 is posted on the main-thread handler 5000 ms later.
            // The callback's helper and items are passed on.
            28 -> (target as GateInsertCallback).let { event ->
                event.helper.executors.mainThread.mainThreadHandler.postDelayed(
                    DbInsertTask(event.helper, event.items, 2), 5000L)
            }
            7 -> (target as CheckListAdapter).updateButtonState()
            10 -> (target as FragmentActivity).invalidateMenu()
            12 -> target.apply {
                // If the keyboard is shown and nothing in the window has focus, the view takes
                // focus. If the keyboard is hidden, a focused view gives focus up. Missing root
                // insets count as the keyboard being hidden.
                val animationControl = this as ControlFocusInsetsAnimationCallback
                val view = animationControl.view
                val viewInsets = ViewCompat.getRootWindowInsets(view)
                val visible = viewInsets != null && viewInsets.isVisible(WindowInsetsCompat.Type.ime())
                if (visible && view.rootView.findFocus() == null) {
                    view.requestFocus()
                } else if (!visible && view.isFocused) {
                    view.clearFocus()
                }
            }
            14 -> {
                // Unchecked cast: element types are not checked until each item is read.
                val itemsDB: List<TicketItem> = target as List<TicketItem>
                // Each ticket becomes a string map stored in DBHelper.ticketTypes under its
                // typeId, so a later item with the same typeId replaces an earlier one.
                for (itemData in itemsDB) {
                    val item = Hashtable<String, String>()
                    item["type_id"] = itemData.typeId.toString()
                    item["name"] = itemData.nameRu
                    item["name_en"] = itemData.nameEn
                    item["limit"] = itemData.limit.toString()
                    item["expire"] = itemData.expire.toString()
                    item["timed"] = itemData.timed.toString()
                    // Hashtable rejects null values with NullPointerException, so a missing image
                    // is stored as an empty string.
                    item["image"] = itemData.image ?: ""
                    item["days_valid"] = itemData.daysValid.toString()
                    DBHelper.ticketTypes[itemData.typeId] = item
                }
            }
            17 -> (target as DeviceViewModel).loadDeviceInfo()
            // Scrolls to the last adapter position. The adapter must be set or !! throws, and an
            // empty adapter gives position -1.
            19 -> (target as RecyclerView).also { recyclerView ->
                recyclerView.smoothScrollToPosition(recyclerView.adapter!!.itemCount - 1)
            }
            // Selectors 20 and 22 run the same completion call.
            20 -> (target as FeedbackDataSource.DeleteFeedbackItemsCallback).onDeleted()
            22 -> (target as FeedbackDataSource.DeleteFeedbackItemsCallback).onDeleted()
            else -> (target as DeleteHistoryCallback).also { event ->
                val viewModel = event.viewModel
                // Reached by every selector without its own branch. The same empty list is posted
                // to both history items and trip items.
                val listEmpty = listOf<GroupedHistoryItem>()
                viewModel.historyItems.postValue(listEmpty)
                viewModel.tripItems.postValue(listEmpty)
            }
        }
    }
}
