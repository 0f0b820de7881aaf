/*
 * Callback contracts for FPS item loads and deletes; the load result arrives as a mutable
 * ArrayList.
 */
package by.sydetro.android.troika.troikasdk.db.data.source

import by.sydetro.android.troika.troikasdk.db.data.FPSItem

interface FPSDataSource {

    interface LoadFPSItemsCallback {

        fun onFPSItemsLoaded(fpsItems: ArrayList<FPSItem>)
        fun onDataNotAvailable()
    }

    /**
     * Declares no methods; it works only as a type that InsertAllFPSItemsCallback implements.
     */
    interface DeleteFPSItemsCallback
}
