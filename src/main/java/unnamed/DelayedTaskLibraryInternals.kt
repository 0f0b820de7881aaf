package unnamed

import com.facebook.appevents.codeless.internal.SensitiveUserDataUtils
import com.facebook.appevents.internal.AppEventUtility
import com.facebook.appevents.suggestedevents.SuggestedEventViewHierarchy
import com.facebook.appevents.suggestedevents.ViewObserver
import com.facebook.appevents.suggestedevents.ViewOnClickListener
import com.facebook.internal.instrument.crashshield.CrashShieldHandler
import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkInitializer
import com.google.firebase.crashlytics.internal.metadata.UserMetadata

/**
 * The library-internal parts of [DelayedTask] (Crashlytics, Facebook suggested events,
 * datatransport, AppMetrica), moved aside verbatim. The real libraries never call these; the file
 * stays out of the build (build/outside-build.txt).
 */
class DelayedTaskLibraryInternals(
  val target: Any?,
  val kind: Int
) : Runnable {
  override fun run(): Unit {
    when (this.kind) {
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
