package by.sydetro.android.troika.troikasdk

/**
 * Marks Google Pay as available on success; errors leave isGooglePayAvailable unchanged.
 */
class TroikaSDKHelperGPCallback(val helper: TroikaSDKHelper) : SDKService.GPCallback {
    override fun onSuccess() {
        helper.isGooglePayAvailable = true
    }

    override fun onError(errorText: String?) {
        // errors are ignored
    }
}
