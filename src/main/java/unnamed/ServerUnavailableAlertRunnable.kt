/*
 * Shows a server-unavailable alert, starts a countdown with the positive button disabled, and
 * stores the next retry state in preferences. Title, message and button labels come from localized
 * strings, and the title is uppercased in the SDK locale. The countdown length is attempt times
 * retryDelay. The stored attempt count is step plus attempt, capped at maxAttempts. The stored
 * retry time is now plus retryDelay times that count. If starting the countdown throws, the error
 * is logged and preferences are not written.
 */
package unnamed

import android.view.View
import android.widget.TextView
import by.sydetro.android.troika.app.TroikaActivity
import by.sydetro.android.troika.app.databinding.DialogWriteWithTimerBinding
import by.sydetro.android.troika.app.logger.LoggerCommonActivity
import by.sydetro.android.troika.app.utils.`Utility$serverUnavailableAlert$1$1`
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import java.util.Date
import timber.log.Timber

class ServerUnavailableAlertRunnable(
    val sdk: TroikaSDK,
    val binding: DialogWriteWithTimerBinding,
    val activity: TroikaActivity,
    val helper: DialogButtonClickListener,
    val callback: DialogDismissListener2,
    val retryDelay: Int,
    val attempt: Int,
    val step: Int,
    val maxAttempts: Int,
    val timerView: TextView,
    ) : Runnable {
    override fun run() {
        val delay = retryDelay
        val count = attempt
        val view = timerView
                // The same sdk object serves as DBHelper for the string lookups and for both
                // preference writes below.
                val dbHelper: DBHelper = sdk
                val title = dbHelper.getString("troika_app_alert").uppercase(TroikaSDKHelper.getLocale())
                val message = dbHelper.getString("server_unavailable_message")
                val parentView = binding.rootView
                val positiveButtonName = dbHelper.getString("repeat")
                val negativeButtonName = dbHelper.getString("cancel")
                val activity = activity
                LoggerCommonActivity.showAlertDialog(
                    activity,
                    title,
                    parentView,
                    message,
                    positiveButtonName,
                    helper,
                    negativeButtonName,
                    callback,
                    icon = android.R.drawable.ic_dialog_alert
                )
        try {
            val mAlertDialog = activity.alertDialog
            val btn1 = mAlertDialog?.findViewById<View>(android.R.id.button1)
            // android.R.id.button1 is the AlertDialog's positive button, here labeled with
            // "repeat". If the dialog or the button is null, the ?. chain skips disabling it.
            btn1?.isEnabled = false
            val round = delay.toLong()
            // The countdown length is count times delay; for example, delay 30000 and attempt 2
            // give 60000.
            `Utility$serverUnavailableAlert$1$1`(activity, view, btn1, binding, (count * round)).start()
        }
        catch (ex: Throwable) {
            Timber.e(ex)
            return
        }
        // This local shadows the step field. For example, step 1, attempt 2 and maxAttempts 5 give
        // 3, while step 4 and attempt 3 give 7, which is capped to 5.
        val step = step + count
        val plusCount: Int = if (step > maxAttempts) {
            maxAttempts
        } else {
            step
        }
        try {
            dbHelper.setPreference(PreferenceHelper.PreferencesKeys.SERVER_RETRY_ATTEMPTS, plusCount, null)
            // Date().time is in milliseconds, so delay is added as milliseconds. For example,
            // delay 30000 and plusCount 3 store now plus 90000.
            dbHelper.setPreference(
                PreferenceHelper.PreferencesKeys.SERVER_RETRY_TIME,
                delay.toLong() * plusCount + Date().time,
                null)
        }
        catch (ex: Throwable) {
            // Only logged. If the second write fails, the first may already be stored.
            Timber.e(ex)
        }
    }
}
