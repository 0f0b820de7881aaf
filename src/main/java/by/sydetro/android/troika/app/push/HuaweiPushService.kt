/*
 * Receives Huawei Mobile Services push callbacks and passes them into the app. Incoming messages
 * are copied field by field into the app's own RemoteMessage and handed to the PushService
 * instance for the application. A non-empty token that differs from a DBHelper preference value is
 * saved and then triggers an offer request. The token, send and send-error callbacks log under the
 * hmsPush tag and broadcast an intent with action ru.huawei.push.action, limited to this package,
 * carrying the callback name in "method" and a text in "msg".
 */
package by.sydetro.android.troika.app.push

import android.content.Intent
import android.os.Build
import by.sydetro.android.troika.app.TroikaApplication
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper
import com.huawei.hms.push.HmsMessageService
import com.huawei.hms.push.SendException
import timber.log.Timber

class HuaweiPushService : HmsMessageService() {

    override fun onMessageReceived(remoteMessage: com.huawei.hms.push.RemoteMessage) {
        val app = application as TroikaApplication
        // The second positional argument and senderId are null, and HMS urgency becomes priority.
        // Each notification field is read null-safely, so a data-only message still yields a
        // Notification, with every field null.
        PushService.getInstance(app).processMessage(by.sydetro.android.troika.app.push.RemoteMessage(
                remoteMessage.dataOfMap,
                null,
                notification = Notification(
                        remoteMessage.notification?.title,
                        remoteMessage.notification?.body,
                        remoteMessage.notification?.icon,
                        remoteMessage.notification?.icon,
                        remoteMessage.notification?.color,
                        remoteMessage.notification?.clickAction,
                        remoteMessage.notification?.channelId),
                senderId = null,
                from = remoteMessage.from,
                collapseKey = remoteMessage.collapseKey,
                messageId = remoteMessage.messageId,
                messageType = remoteMessage.messageType,
                sentTime = remoteMessage.sentTime,
                ttl = remoteMessage.ttl,
                priority = remoteMessage.urgency
        ))
    }


    override fun onMessageSent(msgId: String) {
        // Timber.tag applies only to the next logging call, so it is set again before each log.
        Timber.tag("hmsPush")
        Timber.d("onMessageSent called, Message id:" + msgId)
        val msg = Intent()
        msg.action = "ru.huawei.push.action"
        msg.setPackage(packageName)
        msg.putExtra("method", "onMessageSent")
        msg.putExtra("msg", "onMessageSent called, Message id:$msgId")
        sendBroadcast(msg)
    }

    override fun onNewToken(token: String) {
        Timber.tag("hmsPush")
        Timber.d(Build.DISPLAY)
        Timber.tag("hmsPush")
        Timber.d("received refresh token:$token")
        // An empty token is neither saved nor sent, but is still broadcast below.
        if (token.isNotEmpty()) {
            val sdk = (application as TroikaApplication).troikaSDK
            // Repeating an unchanged token skips both the save and the offer request.
            if (token != DBHelper.defPreferences.appSettingsHmsTokenKey) {
                Timber.tag("hmsPush")
                Timber.d("token refreshed, send it to server. token: $token")
                sdk.savePreference(
                        PreferenceHelper.PreferencesKeys.hmsTokenSettingKey,
                        token, null
                )
                // Then sends it to the server with the offer request, through a callback whose
                // handlers are empty.
                DBHelper.runDelayed(0L) {
                    // Queued through runDelayed with a zero delay instead of being called inline.
                    sdk.requestOffer(RefreshedTokenOfferCallback())
                }
            }
        }
        val msg = Intent()
        msg.action = "ru.huawei.push.action"
        msg.setPackage(packageName)
        msg.putExtra("method", "onNewToken")
        msg.putExtra("msg", "onNewToken called, token: $token")
        sendBroadcast(msg)
    }


    override fun onSendError(msgId: String, exception: Exception) {
        Timber.tag("hmsPush")
        // Both the log and the broadcast cast exception to SendException to read errorCode, so any
        // other Exception type throws ClassCastException here.
        Timber.e(exception, "onSendError called, message id: " + msgId + ", ErrCode: %s description: %s", (exception as SendException).errorCode, exception.message)
        val msg = Intent()
        msg.action = "ru.huawei.push.action"
        msg.setPackage(packageName)
        msg.putExtra("method", "onSendError")
        msg.putExtra("msg", "onSendError called, message id:" + msgId + ", ErrCode:"
                + (exception as SendException).errorCode + ", description:" + exception.message)
        sendBroadcast(msg)
    }

    companion object
}
