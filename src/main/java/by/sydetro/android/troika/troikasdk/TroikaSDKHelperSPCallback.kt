package by.sydetro.android.troika.troikasdk

/**
 * Copies the reported session visibility into sessionFlag; failures leave it unchanged.
 */
class TroikaSDKHelperSPCallback (val helper: TroikaSDKHelper) : SDKService.SPCallback {
    override fun onReady(visible: Boolean) {
        helper.isSamsungPayAvailable = visible
    }

    override fun onError(e: Exception) {
        // errors are ignored
    }

}
