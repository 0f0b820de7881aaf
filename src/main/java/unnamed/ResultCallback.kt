package unnamed

/**
 * The answer of one step of the in-app update check (APIDetector, AppUpdateCallback, the update
 * dialogs): true when the update is to go on.
 */
fun interface ResultCallback {
    fun onResult(result: Boolean)
}
