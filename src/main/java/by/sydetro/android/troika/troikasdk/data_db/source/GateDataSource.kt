/*
 * Declares the callback contracts GateRepository uses to report loaded lists, empty results,
 * finished deletions and bulk-insert success or failure.
 */
package by.sydetro.android.troika.troikasdk.data_db.source

/**
 * Provides access to gate items.
 */
interface GateDataSource {

    interface LoadGateItemsCallback {

        fun onLoaded(gateItems: List<*>)

        fun onEmpty()
    }

    interface DeleteGateItemsCallback {

        fun onDeleted()
    }

    interface InsertAllItemsCallback {

        fun onSuccess()

        fun onError(exception: Exception)
    }
}
