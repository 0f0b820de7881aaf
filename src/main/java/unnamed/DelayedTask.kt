package unnamed

import android.webkit.WebView
import by.sydetro.android.troika.app.utils.UpdateViewModel

/**
 * Runs one of several deferred actions chosen by kind. Target must have the type its kind expects,
 * or the cast throws ClassCastException. The server-unavailable alert (kind 0) stands in
 * DelayedTaskUnusedBranches, the library-internal kinds in DelayedTaskLibraryInternals.
 */
class DelayedTask(
  val target: Any?,
  val kind: Int
) : Runnable {
  override fun run(): Unit {
    when (this.kind) {
      1 -> {
        (target as WebView).loadUrl("about:blank")
        return
      }
      2 -> {
        (target as UpdateViewModel).status.postValue(UpdateViewModel.Status.Finished)
        return
      }
    }
  }
}
