package unnamed

import by.sydetro.android.troika.troikasdk.FeedbackResultCallback
import by.sydetro.android.troika.troikasdk.UpdateBadgeCountCallback

/**
 * The app's own parts of [AutoFocusTask] that nothing in the tree creates (the badge-count and
 * feedback-result callbacks), moved aside verbatim with their
 * kind numbers. The file stays out of the build (build/outside-build.txt).
 */
class AutoFocusTaskUnusedBranches(val it: Any?, val what: Int) : Runnable {

    override fun run() {
        when(what) {
            21 -> (it as UpdateBadgeCountCallback).invoke()
            23 -> (it as FeedbackResultCallback).invoke()
        }
    }
}
