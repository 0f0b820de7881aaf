package by.sydetro.android.troika.troikasdk

/**
 * Copies the reported Samsung Pay readiness into isSamsungPayAvailable; failures leave it unchanged.
 */
class TroikaSDKHelperSPCallback (val helper: TroikaSDKHelper) : SDKService.SPCallback {
    override fun onReady(ready: Boolean) {
        helper.isSamsungPayAvailable = ready
    }

    override fun onError(e: Exception) {
        // errors are ignored
    }

}
