package by.sydetro.android.troika.troikasdk

/**
 * Copies the reported session visibility into sessionFlag; failures leave it unchanged.
 */
class TroikaSDKHelperSPCallback (val helper: TroikaSDKHelper) : SDKService.SPCallback {
    override fun onStatus(visible: Boolean) {
        helper.sessionFlag = visible
    }

    override fun onFailure(e: Exception) {
        // errors are ignored
    }

}
