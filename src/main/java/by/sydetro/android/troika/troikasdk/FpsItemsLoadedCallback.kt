/*
 * Adapts a lambda to the repository's load callback; when no data is available the lambda gets a
 * list holding one FPSItem built from an empty string.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.db.data.FPSItem
import by.sydetro.android.troika.troikasdk.db.data.source.FPSDataSource

class FpsItemsLoadedCallback(private val task: (ArrayList<FPSItem>) -> Unit) : FPSDataSource.LoadFPSItemsCallback {

    override fun onFPSItemsLoaded(fpsItems: ArrayList<FPSItem>) {
        task(fpsItems)
    }

    override fun onDataNotAvailable() {
        val newList = ArrayList<FPSItem>()
        newList.add(FPSItem(""))
        task(newList)
    }

}
