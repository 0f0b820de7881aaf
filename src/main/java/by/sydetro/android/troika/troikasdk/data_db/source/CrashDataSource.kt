/*
 * Declares the callbacks CrashRepository uses to report loaded crash lists, empty results and
 * finished deletions.
 */
package by.sydetro.android.troika.troikasdk.data_db.source

/**
 * Provides access to crash items.
 */
interface CrashDataSource {

    interface LoadCrashItemsCallback {

        fun onLoaded(crashItems: List<*>)

        fun onEmpty()
    }

    interface DeleteCrashItemsCallback {

        fun onDeleted()
    }
}
