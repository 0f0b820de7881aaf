package unnamed

import android.webkit.WebView
import by.sydetro.android.troika.app.TroikaApplication
import by.sydetro.android.troika.app.databinding.DialogWriteWithTimerBinding
import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.utils.UpdateViewModel
import by.sydetro.android.troika.troikasdk.DBHelper

import com.facebook.appevents.codeless.internal.SensitiveUserDataUtils
import com.facebook.appevents.internal.AppEventUtility
import com.facebook.appevents.suggestedevents.SuggestedEventViewHierarchy
import com.facebook.appevents.suggestedevents.ViewObserver
import com.facebook.appevents.suggestedevents.ViewOnClickListener
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.firebase.crashlytics.internal.metadata.UserMetadata

/**
 * Runs one of several deferred actions chosen by kind. Target must have the type its kind expects,
 * or the cast throws ClassCastException. Any kind outside 0 to 8 casts target to y1.
 */
class DelayedTask(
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
      1 -> {
        (target as WebView).loadUrl("about:blank")
        return
      }
      2 -> {
        (target as UpdateViewModel).status.postValue(UpdateViewModel.Status.Finished)
        return
      }
      3 -> {
        UserMetadata.a(target as UserMetadata)
        return
      }
      4 -> {
        val observer = target as ViewObserver
        if (!CrashShieldHandler.b(ViewObserver::class.java)) {
          try {
            val activityReference = observer.a
            val rootView = AppEventUtility.a(activityReference.get())
            val activity = activityReference.get()
            // The activity is held by a weak reference and may already be gone. Both it and its
            // root view are needed.
            if (rootView != null && activity != null) {
              for (view in SuggestedEventViewHierarchy.a(rootView)) {
                if (SensitiveUserDataUtils.b(view)) {
                  continue
                }
                val text = SuggestedEventViewHierarchy.d(view)
                // Only views with 1 to 300 characters of text get a listener. Empty text or 301
                // characters is skipped.
                if (text.length > 0 && text.length <= 300) {
                  ViewOnClickListener.Companion.b(view, rootView, activity.localClassName)
                }
              }
            }
          } catch (e: Exception) {
            // views that cannot be processed are skipped
          } catch (e: Throwable) {
            CrashShieldHandler.a(ViewObserver::class.java, e)
          }
        }
        return
      }
      5 -> {
        WorkInitializer.b(target as WorkInitializer)
        return
      }
      6 -> {
        (target as io.appmetrica.analytics.impl.e).a()
        return
      }
      7 -> {
        io.appmetrica.analytics.impl.t2.a(target as io.appmetrica.analytics.impl.t2)
        return
      }
      8 -> {
        io.appmetrica.analytics.impl.y1.a(target as Array<Any?>)
        return
      }
      else -> {
        (target as io.appmetrica.analytics.impl.y1).e()
        return
      }
    }
  }
}
