// Stand-in for Huawei HMS Push Kit (not served): the service hands out a token and delivers the messages given to it by intent.
package com.huawei.hms.push

import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import java.util.UUID

open class HmsMessageService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    /** The first start hands out this installation's token (kept in the app's preferences). */
    override fun onCreate() {
        super.onCreate()
        val prefs = getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        if (prefs.getString(KEY_TOKEN, null) == null) {
            val token = UUID.randomUUID().toString().replace("-", "")
            prefs.edit().putString(KEY_TOKEN, token).apply()
            onNewToken(token)
        }
    }

    /** An intent made by [messageIntent] is delivered to [onMessageReceived]. */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val data = intent?.takeIf { it.action == ACTION_MESSAGING_EVENT }?.getBundleExtra(EXTRA_DATA)
        if (data != null) {
            val notification = intent.getBundleExtra(EXTRA_NOTIFICATION)?.let { RemoteMessage.Notification(it) }
            onMessageReceived(RemoteMessage(data.keySet().associateWith { data.getString(it) ?: "" }, notification,
                token = getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_TOKEN, null),
                to = packageName, messageId = intent.getStringExtra(EXTRA_MESSAGE_ID)))
        }
        return START_NOT_STICKY
    }

    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    open fun onMessageSent(msgId: String) {}

    open fun onNewToken(token: String) {}

    open fun onSendError(msgId: String, exception: Exception) {}

    companion object {
        const val ACTION_MESSAGING_EVENT = "com.huawei.push.action.MESSAGING_EVENT"
        private const val EXTRA_DATA = "message_data"
        private const val EXTRA_NOTIFICATION = "message_notification"
        private const val EXTRA_MESSAGE_ID = "message_id"
        private const val PREFS = "hms_push"
        private const val KEY_TOKEN = "token"

        /**
         * The intent that delivers a push message to [service]: [data] is the message's data, [notification]
         * its notification fields (title, body, icon, color, clickAction, channelId), if it has one.
         */
        @JvmStatic
        fun messageIntent(context: Context, service: Class<out HmsMessageService>, data: Map<String, String>,
                          notification: Map<String, String>? = null): Intent =
            Intent(ACTION_MESSAGING_EVENT).setClass(context, service)
                .putExtra(EXTRA_DATA, Bundle().apply { data.forEach { (k, v) -> putString(k, v) } })
                .putExtra(EXTRA_MESSAGE_ID, UUID.randomUUID().toString())
                .apply {
                    if (notification != null) {
                        putExtra(EXTRA_NOTIFICATION, Bundle().apply { notification.forEach { (k, v) -> putString(k, v) } })
                    }
                }
    }
}

class RemoteMessage(
    val dataOfMap: Map<String, String>,
    val notification: Notification?,
    val token: String? = null,
    val from: String? = null,
    val to: String? = null,
    val collapseKey: String? = null,
    val messageId: String? = null,
    val messageType: String? = null,
    val sentTime: Long = System.currentTimeMillis(),
    val ttl: Int = 0,
    val urgency: Int = 0,
) {
    class Notification(fields: Bundle) {
        val title: String? = fields.getString("title")
        val body: String? = fields.getString("body")
        val icon: String? = fields.getString("icon")
        val color: String? = fields.getString("color")
        val clickAction: String? = fields.getString("clickAction")
        val channelId: String? = fields.getString("channelId")
    }
}

class SendException(val errorCode: Int, message: String?) : Exception(message)
