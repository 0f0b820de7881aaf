package unnamed

import by.sydetro.android.troika.troikasdk.FeedbackResultCallback
import by.sydetro.android.troika.troikasdk.InsertAllTicketItemsCallback
import by.sydetro.android.troika.troikasdk.UpdateBadgeCountCallback

/**
 * The app's own parts of [AutoFocusTask] that nothing in the tree creates (the badge-count and
 * feedback-result callbacks and the delayed ticket insert retry), moved aside verbatim with their
 * kind numbers. The file stays out of the build (build/outside-build.txt).
 */
class AutoFocusTaskUnusedBranches(val it: Any?, val what: Int) : Runnable {

    /**
     * This constructor always selects 28. The exception argument is dropped.
     */
    constructor(callback: InsertAllTicketItemsCallback, ignored: Exception) :
            this(it = callback, what = 28)

    override fun run() {
        when(what) {
            21 -> (it as UpdateBadgeCountCallback).invoke()
            23 -> (it as FeedbackResultCallback).invoke()
            // A DbInsertTask with selector 2 is posted on the main-thread handler 5000 ms later.
            // The callback's dbHelper and items are passed on.
            28 -> (it as InsertAllTicketItemsCallback).let { event ->
                event.dbHelper.executors.mainThread.handler.postDelayed(
                    DbInsertTask(event.dbHelper, event.items, 2), 5000L)
            }
        }
    }
}
