/*
 * Resumes a card read after a session request: success marks the SDK session inactive and rereads
 * the same tag, in close mode only for CreateType.Close; failure goes straight to the read
 * callback.
 */
package by.sydetro.android.troika.troikasdk

import android.nfc.Tag
import by.sydetro.android.troika.app.preflightcheck.ReadTroikaCardCallback

class TroikaSDKCreateSessionCallback(val sdk: TroikaSDK,
                                     val createType: CreateType,
                                     val readCallback: ReadTroikaCardCallback,
                                     val tag: Tag) : SenderDataToServer.Callback {
    override fun onSuccess() {
        sdk.sessionActive = false
        TroikaSDK.readTroikaCardData(sdk, tag, readCallback, createType == CreateType.Close)
    }

    override fun onError(e: Exception) {
        readCallback.onError(e)
    }
}
