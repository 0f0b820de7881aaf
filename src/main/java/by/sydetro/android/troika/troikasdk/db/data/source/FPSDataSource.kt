package by.sydetro.android.troika.troikasdk.db.data.source

/**
 * Groups the callback types for FPS items; no methods are declared directly.
 */
interface FPSDataSource {

    interface LoadFPSItemsCallback {

    }

    interface DeleteFPSItemsCallback
}
