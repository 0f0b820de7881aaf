package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.db.data.CrashItem
import by.sydetro.android.troika.troikasdk.db.data.source.CrashDataSource

/**
 * Sends every loaded crash report; with none stored nothing happens.
 */
class CrashItemsCallback(private val sdk: TroikaSDK) : CrashDataSource.LoadCrashItemsCallback {
    override fun onLoaded(crashItems: List<*>) {
        crashItems.forEach { sdk.sendCrash(it as CrashItem) }
    }

    override fun onEmpty() {
    }
}
