package by.sydetro.android.troika.troikasdk.db.data.source

/**
 * Groups the callback types for gate items; no methods are declared directly.
 */
interface GateDataSource {

    interface LoadGateItemsCallback {

    }

    interface InsertAllItemsCallback

    interface DeleteGateItemsCallback
}
