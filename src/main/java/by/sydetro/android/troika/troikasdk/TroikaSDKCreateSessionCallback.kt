package by.sydetro.android.troika.troikasdk

import android.nfc.Tag
import by.sydetro.android.troika.app.preflightcheck.TroikaViewModelReadTroikaCardCallback

/**
 * On success, marks the session inactive and rereads the card, passing true only when createType
 * is Close.
 */
class TroikaSDKCreateSessionCallback(private val sdk: TroikaSDK,
                                     private val createType: CreateType,
                                     private val readCallback: TroikaViewModelReadTroikaCardCallback,
                                     private val tag: Tag) : SenderDataToServer.Callback {
    override fun onSuccess() {
        sdk.setSessionActive(false)
        TroikaSDK.readTroikaCardData(sdk, tag, readCallback, createType == CreateType.Close)
    }

    override fun onError(e: Exception) {
        readCallback.onError(e)
    }
}
