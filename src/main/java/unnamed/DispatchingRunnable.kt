/*
 * Drives the insert of a list of FPS items by hopping between executors. Kind 0 submits the insert
 * task to the disk executor; if that throws, it posts kind 1 to the main thread handler after 250
 * ms. Kind 1 moves to the network executor as kind 2, and kind 2 returns to the disk executor as
 * kind 0, so each failure restarts the cycle.
 */
package unnamed

import by.sydetro.android.troika.troikasdk.AppExecutors
import by.sydetro.android.troika.troikasdk.db.data.FPSItem
import by.sydetro.android.troika.troikasdk.db.data.source.FPSRepository
import by.sydetro.android.troika.troikasdk.db.data.source.InsertAllFPSItemsCallback

/**
 * Runnable whose step of inserting FPS items is chosen by [kind].
 */
class DispatchingRunnable(
    val repository: FPSRepository,
    val items: List<*>,
    val kind: Int,
) : Runnable {
    override final fun run() {
        // Any kind other than 0 or 1 behaves as kind 2.
        when (kind) {
            0 -> {
                val appExecutors: AppExecutors = repository.appExecutors
                try {
                    val insertTask = InsertAllFPSItemsCallback(repository, items as List<FPSItem>)
                    appExecutors.diskIO.execute(TypedTaskRunnable(25, repository, insertTask))
                } catch (e: Exception) {
                    // retry later, going through the main thread
                    appExecutors.mainThread.mainThreadHandler.postDelayed(
                        DispatchingRunnable(repository, items, 1),
                        250L,
                    )
                }
            }
            1 -> {
                repository.appExecutors.networkIO.execute(DispatchingRunnable(repository, items, 2))
            }
            else -> {
                repository.appExecutors.diskIO.execute(DispatchingRunnable(repository, items, 0))
            }
        }
    }
}
