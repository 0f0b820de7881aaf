package unnamed

import by.sydetro.android.troika.app.utils.APIDetector

/**
 * The end of one store's update step (APIDetector.runUpdateTask, on the background executor): the
 * check goes on with the next store.
 */
class UpdateTask(
    private val callback: ResultCallback,
    private val showPrompt: Boolean,
    private val forceInstall: Boolean
) : Runnable {
    override fun run() {
        APIDetector.moveToNextStore(callback, showPrompt, forceInstall)
    }
}
