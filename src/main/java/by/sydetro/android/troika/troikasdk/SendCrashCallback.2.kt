package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.salepoint.SalePoint

internal class SendCrashCallback(
    val sdk: TroikaSDK,
    private val crashCallback: PrepareCrashesSendCallback
) : SalePoint.SalePointCallback<Boolean> {
    override fun onError(e: Exception) {
        sdk.timers.cancel(TimerType.sendDataTimer)
    }

    /**
     * The crash entry is deleted only on a result, even though the Boolean itself is not checked.
     * On error it stays stored.
     */
    override fun onResult(result: Boolean) {
        sdk.timers.cancel(TimerType.sendDataTimer)

        crashCallback.sdk.mCrashRepository.deleteCrash(
            crashCallback.crashItem.id,
            DeleteCrashCallback()
        )

    }
}
