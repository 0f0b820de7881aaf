package by.sydetro.android.troika.troikasdk

/**
 * Marks tickets as loaded on success; errors leave ticketsLoaded unchanged.
 */
class TroikaSDKHelperGPCallback(val helper: TroikaSDKHelper) : SDKService.GPCallback {
    override fun onSuccess() {
        helper.isGooglePayAvailable = true
    }

    override fun onError(errorText: String?) {
        // errors are ignored
    }
}
