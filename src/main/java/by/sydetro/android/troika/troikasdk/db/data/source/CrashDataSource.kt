package by.sydetro.android.troika.troikasdk.db.data.source

/**
 * Groups the callback types for crash items; no methods are declared directly.
 */
interface CrashDataSource {

    interface LoadCrashItemsCallback {

    }

    interface DeleteCrashItemsCallback
}
