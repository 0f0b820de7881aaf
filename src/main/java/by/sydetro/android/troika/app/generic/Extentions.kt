/*
 * Small standalone helpers for views, live data, lists and configurations. The image loader moves
 * work from the network executor to the main-thread executor. The bank sort reads its order from
 * the DBHelper parameter store.
 */
package by.sydetro.android.troika.app.generic

import android.content.res.Configuration
import android.os.Build
import android.util.DisplayMetrics
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.WindowInsets
import android.widget.EditText
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.db.data.FPSItem
import java.util.Locale
import by.sydetro.android.troika.app.utils.UtilityCommon

/**
 * Do not allow to copy/paste in EditText
 */
fun EditText.disableCopyPaste() {
    // Only Samsung devices get the copy/paste block. On any other manufacturer the field is left
    // unchanged.
    if (Build.MANUFACTURER.lowercase(Locale.ROOT) != "samsung")
        return

    isLongClickable = false
    // Returning false from onCreateActionMode cancels the selection menu, so copy, cut and
    // select-all never appear after a text selection.
    customSelectionActionModeCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return false
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return false
        }

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode?) {}
    }
    // The insertion callback does the same for the menu shown from the cursor handle, which is
    // where paste appears.
    customInsertionActionModeCallback = object : ActionMode.Callback {
        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return false
        }

        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?): Boolean {
            return false
        }

        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?): Boolean {
            return false
        }

        override fun onDestroyActionMode(mode: ActionMode?) {}
    }
}

@Suppress("DEPRECATION")
fun getScreenHeight(mActivity: AppCompatActivity): Int {
    // From API 30 (R) the height is the window bounds minus the top and bottom system-bar insets,
    // counted even while the bars are hidden. Older versions return the default display's
    // heightPixels.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val metrics = mActivity.windowManager.currentWindowMetrics
        val insets = metrics.windowInsets
            .getInsetsIgnoringVisibility(WindowInsets.Type.systemBars())

        return metrics.bounds.height() - insets.top - insets.bottom
    } else {
        val displayMetrics = DisplayMetrics()
        mActivity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }
}

/**
 * An empty url does nothing. The bitmap is fetched on the network executor and set on the main
 * thread. A null bitmap leaves the current image as it was.
 */
fun ImageView.loadImage(appExecutors: AppExecutors, url: String) {
    if (url.isNotEmpty()) {
        appExecutors.networkIO.execute {
            val bitmap = UtilityCommon.loadBitmap(url)
            if (bitmap != null) appExecutors.mainThread.execute { setImageBitmap(bitmap) }
        }
    }
}

fun <T> MutableLiveData<T>.setValueIfChanged(newValue: T) {
    // The value is compared with equals. An equal value is not assigned again, so observers are
    // not notified of it.
    if (this.value != newValue)
        this.value = newValue
}

fun View.setVisible(isVisible: Boolean) {
    visibility = if (isVisible) View.VISIBLE else View.GONE
}

/**
 * Sort elements by the order kept in [DBHelper]
 */
fun MutableList<FPSItem>.sortByPreferredOrder() {
    val orders = DBHelper.instance.getParam("fps_banks_order")
    // For example, "a;b" becomes [a, b, ?, ?]. Elements missing from the list get index -1 and
    // sort first. Lists of 4 or fewer items, or an empty order, stay unsorted. Banks are matched by
    // name.
    val preferredOrder = (if (orders.isEmpty()) "?" else orders).plus(";?;?").split(";").toList()
    // Kotlin's MutableList.sortWith is stable, so items with the same index, such as all unlisted
    // banks at -1, keep their relative order.
    if (size > 4 && orders.isNotEmpty())
        sortWith(Comparator { first, second ->
            val firstIndex = preferredOrder.indexOf(first.bankName)
            val secondIndex = preferredOrder.indexOf(second.bankName)

            firstIndex.compareTo(secondIndex)
        })
}

/**
 * Configuration to string
 */
fun Configuration.describeConfiguration(): String =
    "$fontScale $densityDpi $locales"
