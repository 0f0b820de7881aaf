/*
 * Callback contracts for gate-table loads, bulk inserts and deletes; the outer interface declares
 * no methods itself.
 */
package by.sydetro.android.troika.troikasdk.db.data.source

interface GateDataSource {

    interface LoadGateItemsCallback {

        fun onLoaded(gateItems: List<*>)

        fun onEmpty()
    }

    interface InsertAllItemsCallback {

        fun onSuccess()

        fun onError(exception: Exception)
    }

    interface DeleteGateItemsCallback {

        fun onDeleted()
    }
}
