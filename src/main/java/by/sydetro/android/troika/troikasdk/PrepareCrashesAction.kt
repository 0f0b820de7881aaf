/*
 * Asks the SDK's crash repository to load all entries into a CrashItemsCallback.
 */
package by.sydetro.android.troika.troikasdk

class PrepareCrashesAction(private val sdk: TroikaSDK) {

    suspend fun run() {
        val callback = CrashItemsCallback(sdk)
        sdk.crashRepository.loadAll(callback)
    }

}
