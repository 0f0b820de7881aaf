package unnamed

import by.sydetro.android.troika.troikasdk.db.data.source.HistoryRepository

/**
 * The app's own part of [AsyncJob] that nothing in the tree creates (the history clean-up, which
 * reads HistoryItem.value and writes HistoryItem.details, columns the history schema does not
 * have), moved aside verbatim with its number. The file stays out of the build
 * (build/outside-build.txt).
 */
class AsyncJobUnusedBranches : Runnable {
    private var value0L = 0L
    private var what = 0
    private var value1 : Any? = null
    private var value2 : Any? = null
    constructor( value1 : Any,value0L : Long,value2 : Any, time : Int){
        what = time
        this.value0L = value0L
        this.value1 = value1
        this.value2 = value2
    }
    override fun run() {
        when (what){
            4 -> {
                val historyRepository = value1 as HistoryRepository
                val toDelete = value2 as IntArray
                val mHour = value0L
                val mHistoryDao = historyRepository.mHistoryDao
                val items = mHistoryDao.getHistorySince(mHour)
                // Every fetched item lands in exactly one list: matching values are deleted, and
                // the rest are kept with details blanked.
                val itemsToDelete = items.filter { toDelete.contains(it.value) }
                val toNull = items.filter { !toDelete.contains(it.value) }
                for (item in toNull){
                    item.details = ""
                }
                try {
                    // Delete runs before update. A failed delete also skips the update, and no
                    // error reaches the caller.
                    mHistoryDao.delete(itemsToDelete)
                    mHistoryDao.update(toNull)
                }catch(e : Exception){
                    // failures are ignored
                }
            }
        }
    }
}
