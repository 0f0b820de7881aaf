package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.db.data.CrashItem

class SendCrashCallback(private val sdk: TroikaSDK, private val crashItem: CrashItem) :
    SDKService.WriteLogCallback {
    /**
     * This body is empty, so failures while writing the crash log are dropped here.
     */
    override fun onError(e: Exception) {

    }

}
