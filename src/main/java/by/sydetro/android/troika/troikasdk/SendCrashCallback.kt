package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.db.data.CrashItem
import by.sydetro.android.troika.troikasdk.db.data.source.CrashDataSource
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint

class SendCrashCallback(private val sdk: TroikaSDK, private val crashItem: CrashItem) :
    SDKService.WriteLogCallback, SalePoint.SalePointCallback<Boolean> {
    /**
     * Only the send timer is cancelled, so failures while sending the crash report are dropped here
     * and the crash stays stored.
     */
    override fun onError(e: Exception) {
        sdk.timers.cancelTimer(TimerType.sendDataTimer)
    }

    /**
     * The crash entry is deleted only on a result, even though the Boolean itself is not checked.
     * On error it stays stored.
     */
    override fun onResult(result: Boolean) {
        sdk.timers.cancelTimer(TimerType.sendDataTimer)

        sdk.crashRepository.deleteById(
            crashItem.id,
            object : CrashDataSource.DeleteCrashItemsCallback {}
        )

    }

}
