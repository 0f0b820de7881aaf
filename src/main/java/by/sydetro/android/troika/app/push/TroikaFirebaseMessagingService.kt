/*
 * Receives Firebase Cloud Messaging tokens and messages. A new token is compared with the stored
 * one; if it differs, it is stored and an offer request is queued. Each message is copied field by
 * field into the app's RemoteMessage and Notification types and passed to the application's
 * PushService instance, so message handling does not depend on Firebase's own types.
 */
package by.sydetro.android.troika.app.push

import by.sydetro.android.troika.app.TroikaApplication
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper

import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService

import timber.log.Timber
class TroikaFirebaseMessagingService : FirebaseMessagingService() {
    companion object {
        const val DEFAULT_VALUE = 0

        fun sendRegistrationToServer(troikaSDK: TroikaSDK, token: String) {
            // Returns early when the token matches the stored one, so a repeated token neither
            // rewrites the preference nor triggers another request.
            if (DBHelper.defPreferences.appSettingsFirebaseTokenKey == token) return
            Timber.tag("gmsPush")
            Timber.i("sendRegistrationToServer token updated")
            troikaSDK.savePreference(
                PreferenceHelper.PreferencesKeys.firebaseTokenSettingKey,
                token,
                null,
            )
            // The token is saved before this asynchronous task is queued; the offer request carries
            // the token to the server.
            DBHelper.runDelayed(0L) {
                troikaSDK.requestOffer(SendRegistrationOfferCallback())
            }
        }
    }

    init {
        // Runs on every construction of the service and turns on Firebase auto-initialisation, so
        // tokens are generated automatically.
        FirebaseMessaging.getInstance().setAutoInitEnabled(true)
    }

    override fun onNewToken(token: String) {
        Timber.tag("gmsPush")
        Timber.d("Refreshed token received")
        // The application must be a TroikaApplication; otherwise this cast throws.
        val troikaSDK: TroikaSDK = (application as TroikaApplication).troikaSDK
        sendRegistrationToServer(troikaSDK = troikaSDK, token = token)
    }

    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    override fun onMessageReceived(remoteMessage: com.google.firebase.messaging.RemoteMessage) {
        // The same cast applies here, and the service instance is looked up again for each
        // message.
        val pushService =
            PushService.getInstance((application as TroikaApplication))
        // Image takes the notification's image URL and icon takes its icon. A message without a
        // notification leaves every field null.
        val notification = Notification(
            title = remoteMessage.notification?.title,
            body = remoteMessage.notification?.body,
            image = remoteMessage.notification?.imageUrl?.toString(),
            icon = remoteMessage.notification?.icon,
            color = remoteMessage.notification?.color,
            clickAction = remoteMessage.notification?.clickAction,
            channelId = remoteMessage.notification?.channelId,
        )
        // Every field is copied unchanged, including rawData, which may be null.
        val message = RemoteMessage(
            data = remoteMessage.data,
            rawData = remoteMessage.rawData,
            notification = notification,
            senderId = remoteMessage.senderId,
            from = remoteMessage.from,
            collapseKey = remoteMessage.collapseKey,
            messageId = remoteMessage.messageId,
            messageType = remoteMessage.messageType,
            sentTime = remoteMessage.sentTime,
            ttl = remoteMessage.ttl,
            priority = remoteMessage.priority,
        )
        pushService.processMessage(message)
    }
}
