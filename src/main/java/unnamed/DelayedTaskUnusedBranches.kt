package unnamed

import by.sydetro.android.troika.app.TroikaApplication
import by.sydetro.android.troika.app.databinding.DialogWriteWithTimerBinding
import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.troikasdk.DBHelper

/**
 * The server-unavailable alert of [DelayedTask] (kind 0), moved aside verbatim: it needs
 * ApplicationAction, DBHelper.config, TroikaSDK.getFlag and, through ServerUnavailableAlertRunnable,
 * the countdown timer Utility$serverUnavailableAlert$1$1 and the server-retry preference keys, none
 * of which the tree has. The file stays out of the build (build/outside-build.txt).
 */
class DelayedTaskUnusedBranches(
  val target: Any?,
  val kind: Int
) : Runnable {
  override fun run(): Unit {
    when (this.kind) {
      0 -> {
        // Shows the "server unavailable" dialog with its countdown settings
        val application = target as TroikaApplication
        val troikaSDK = application.troikaSDK
        val alertAction = ApplicationAction(application, 11)
        val dismissListener = DialogDismissListener2(19)
        val defaultFlag = DBHelper.config.defaultFlag
        // The three flags are parsed with toInt, so a non-numeric value throws before the activity
        // is even checked.
        val timeout =
           troikaSDK.getFlag("server_unavailable_timeout").toInt()
        val incrementStep =
           troikaSDK.getFlag("server_unavailable_increment_step").toInt()
        val incrementMax =
           troikaSDK.getFlag("server_unavailable_increment_max").toInt()
        val activity = (troikaSDK.application as TroikaApplication).activity
        // With no current activity the alert is dropped and nothing is retried.
        if (activity != null) {
          val dialogBinding =
             DialogWriteWithTimerBinding.inflate(activity.layoutInflater)
          val buttonsLayout = dialogBinding.buttonsLayout
          // 8 is View.GONE and 0 is View.VISIBLE, so only the loading bar and hint stay on screen.
          buttonsLayout.visibility = 8
          val root = dialogBinding.ticketDetails.root
          setVisible(root, false)
          val loadingBar = dialogBinding.loadingBar
          loadingBar.visibility = 0
          val dialogContainer = dialogBinding.dialogContainer
          dialogContainer.visibility = 8
          val hintText = dialogBinding.hintText
          hintText.visibility = 0
          // The dialog is inflated on the calling thread, but showing it is posted to the UI
          // thread.
          activity.runOnUiThread(
            ServerUnavailableAlertRunnable(troikaSDK, dialogBinding, activity, alertAction, dismissListener, timeout, defaultFlag, incrementStep, incrementMax, hintText)
          )
        }
        return
      }
    }
  }
}
