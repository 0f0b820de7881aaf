package by.sydetro.android.troika.app.push

import android.content.Context
import by.sydetro.android.troika.app.TroikaApplication
import by.sydetro.android.troika.app.utils.APIDetector
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import com.google.android.gms.tasks.Task
import com.google.firebase.messaging.FirebaseMessaging
import ru.rustore.sdk.pushclient.RuStorePushClient
import timber.log.Timber
import unnamed.PushCompleteListener
import unnamed.PushTokenListener
import unnamed.SwitchRunnable

/**
 * The app's push service, one per application: it sets up the channels and their topic
 * subscriptions, fetches the push token of the provider in use and hands incoming messages to
 * [processMessage] (TroikaFirebaseMessagingService, HuaweiPushService).
 */
class PushService private constructor(app: TroikaApplication) : PushServiceGeneral(app) {

    /** A new installation (TroikaApplication): the token is fetched, then the channels are set up. */
    fun newInstallation(context: Context, application: TroikaApplication) {
        SwitchRunnable(27, this, context, application).run()
    }

    /**
     * Asks the provider in use for its token; the answer goes to the server through PushTokenListener.
     * HMS hands its token to HuaweiPushService.onNewToken itself.
     */
    fun initPush() {
        when (TroikaSDKHelper.serviceType) {
            TroikaSDKHelper.ServiceType.Firebase ->
                FirebaseMessaging.getInstance().token.addOnCompleteListener(PushTokenListener(this))
            TroikaSDKHelper.ServiceType.Ru ->
                RuStorePushClient.getToken().addOnSuccessListener(PushTokenListener(this))
            else -> Timber.tag("push").d("initPush: token comes from %s", TroikaSDKHelper.serviceType)
        }
    }

    /** Creates the notification channels and brings the topic subscriptions in line with the settings. */
    fun start(context: Context, troikaSDK: TroikaSDK) {
        createChannels(context, troikaSDK)
    }

    /** After the push settings changed (SettingsFragment): the token and the subscriptions again. */
    fun register(context: Context, troikaSDK: TroikaSDK) {
        initPush()
        start(context, troikaSDK)
    }

    /** With Google services the FCM topic is subscribed as well; PushCompleteListener reports the result. */
    override fun enableChannel(troikaSDK: TroikaSDK, channelId: String) {
        super.enableChannel(troikaSDK, channelId)
        if (APIDetector.isGmsAvailable()) {
            FirebaseMessaging.getInstance().subscribeToTopic(channelId)
                .addOnCompleteListener(PushCompleteListener(channelId, this, troikaSDK, 1))
        }
    }

    override fun disableChannel(troikaSDK: TroikaSDK, channelId: String) {
        super.disableChannel(troikaSDK, channelId)
        if (APIDetector.isGmsAvailable()) {
            FirebaseMessaging.getInstance().unsubscribeFromTopic(channelId)
                .addOnCompleteListener(PushCompleteListener(channelId, this, troikaSDK, 0))
        }
    }

    companion object {
        @Volatile
        private var instance: PushService? = null

        @JvmStatic
        fun getInstance(context: Context): PushService =
            instance ?: synchronized(this) {
                instance ?: PushService(context.applicationContext as TroikaApplication).also { instance = it }
            }

        /** The FCM topic subscription's result goes to the SDK's log. */
        @JvmStatic
        fun onTopicSubscribed(topic: String, service: PushService, troikaSDK: TroikaSDK, task: Task<*>) {
            Timber.tag("gmsPush").d("subscribe %s: %s", topic, task.isSuccessful)
            troikaSDK.writeLog("NOTICE", "push topic $topic subscribed: ${task.isSuccessful}", task.exception?.toString() ?: "")
        }

        @JvmStatic
        fun onTopicUnsubscribed(topic: String, service: PushService, troikaSDK: TroikaSDK, task: Task<*>) {
            Timber.tag("gmsPush").d("unsubscribe %s: %s", topic, task.isSuccessful)
            troikaSDK.writeLog("NOTICE", "push topic $topic unsubscribed: ${task.isSuccessful}", task.exception?.toString() ?: "")
        }
    }
}
