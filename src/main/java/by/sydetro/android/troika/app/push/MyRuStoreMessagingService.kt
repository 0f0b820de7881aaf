package by.sydetro.android.troika.app.push

import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import timber.log.Timber

/**
 * RuStore push's side of the token registration (PushTokenListener): the RuStore token is kept and
 * sent to the server like the FCM one.
 */
class MyRuStoreMessagingService {
    companion object {
        fun sendRegistrationToServer(troikaSDK: TroikaSDK, token: String) {
            // An unchanged token is neither stored nor sent again.
            if (DBHelper.defPreferences.appSettingsRuTokenKey == token) return
            Timber.tag("ruPush")
            Timber.i("sendRegistrationToServer token updated")
            troikaSDK.savePreference(PreferenceHelper.PreferencesKeys.ruTokenSettingKey, token, null)
            // The offer request carries the token to the server.
            DBHelper.runDelayed(0L) {
                troikaSDK.requestOffer(SendRegistrationOfferCallback())
            }
        }
    }
}
