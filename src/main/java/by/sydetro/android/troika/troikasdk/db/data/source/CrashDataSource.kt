package by.sydetro.android.troika.troikasdk.db.data.source

/**
 * Groups the callback types for crash items; no methods are declared directly.
 */
interface CrashDataSource {

    interface LoadCrashItemsCallback {

        /**
         * Called with a non-empty list. No rows go to onEmpty.
         */
        fun onLoaded(crashItems: List<*>)

        fun onEmpty()
    }

    /**
     * onDeleted does nothing unless overridden, so a caller that does not wait may pass an empty
     * object.
     */
    interface DeleteCrashItemsCallback {

        fun onDeleted() {}
    }
}
