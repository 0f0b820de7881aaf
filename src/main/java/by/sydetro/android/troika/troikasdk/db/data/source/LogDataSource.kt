package by.sydetro.android.troika.troikasdk.db.data.source

/**
 * Groups the callback types for log items; no methods are declared directly.
 */
interface LogDataSource {

    interface LoadLogItemsCallback {

    }

    interface DeleteLogItemsCallback
}
