/*
 * Declares the callback contracts CodeRepository uses to report loaded lists, empty results,
 * finished deletions and bulk-insert success or failure.
 */
package by.sydetro.android.troika.troikasdk.data_db.source

/**
 * Provides access to code items.
 */
interface CodeDataSource {

    interface LoadCodeItemsCallback {

        fun onLoaded(codeItems: List<*>)

        fun onEmpty()
    }

    interface DeleteCodeItemsCallback {

        fun onDeleted()
    }

    interface InsertAllItemsCallback {

        fun onSuccess()

        fun onError(exception: Exception)
    }
}
