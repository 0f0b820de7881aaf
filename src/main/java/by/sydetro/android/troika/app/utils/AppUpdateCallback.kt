/*
 * Keeps a caller's callback and force flag; onResult starts APIDetector's update task using result
 * as showPrompt.
 */
package by.sydetro.android.troika.app.utils

import unnamed.ResultCallback

class AppUpdateCallback(
    val callback: ResultCallback,
    val forceInstall: Boolean,
    val showPrompt: Boolean
) : ApiUpdate.UpdateCallback<Boolean> {
    fun onResult(result: Boolean) {
        APIDetector.runUpdateTask(callback, result, forceInstall)
    }
}
