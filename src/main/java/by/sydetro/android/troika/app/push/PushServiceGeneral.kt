/*
 * Connects the app to the RuStore push client, turns each incoming push message into a
 * notification, a feedback update or a session update, and keeps notification channels and topic
 * subscriptions in line with stored preferences. Construction initialises the client and starts an
 * availability check, so the client is set up before any other call. In processMessage, the
 * message's data map decides the path: a text entry shows a notification, an id entry fetches
 * feedback, and an exec_task entry queues background work. createChannels registers five channels
 * through createChannel, which may call enableChannel or disableChannel; those two subscribe or
 * unsubscribe a topic and store a matching boolean preference.
 */
package by.sydetro.android.troika.app.push

import android.app.NotificationManager
import android.content.Context
import android.os.Build
import android.util.Log

import androidx.datastore.preferences.core.Preferences

import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.TroikaApplication
import by.sydetro.android.troika.app.TroikaCommonApplication
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.FeedbackStatus
import by.sydetro.android.troika.troikasdk.db.data.FeedbackItem
import by.sydetro.android.troika.troikasdk.db.data.SessionItem
import by.sydetro.android.troika.troikasdk.utils.Base64
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper

import java.util.Arrays

import ru.rustore.sdk.core.feature.model.FeatureAvailabilityResult
import ru.rustore.sdk.core.tasks.Task
import ru.rustore.sdk.core.tasks.TaskHelper
import ru.rustore.sdk.pushclient.RuStorePushClient
import ru.rustore.sdk.pushclient.entry.PushClient
import ru.rustore.sdk.pushclient.common.logger.DefaultLogger

import timber.log.Timber

import unnamed.AndroidPathUtils
import unnamed.FeatureAvailabilityListener
import unnamed.DispatchRunnable
import unnamed.TaskResultListener

/**
 * Holds the application, which is used for resources, notifications and the SDK; enableChannel and
 * disableChannel are open so subclasses can override them.
 */
open class PushServiceGeneral(val app: TroikaApplication) {

    /**
     * Runs on construction: initialises the client with the project id string resource, then
     * throws IllegalStateException if initialisation did not take, so a failed setup stops the
     * object from being built.
     */
    init {
        val projectId = app.getString(R.string.project_id_RU)
        RuStorePushClient.init(app, projectId, DefaultLogger("ruPush"), null)
        if (!RuStorePushClient.isInitialized) {
            throw IllegalStateException("RuStorePushClient.init() must be called before accessing its methods.")
        }
        // Task.create yields a task paired with its provider. The availability check's success and
        // failure each go to a TaskResultListener built on that provider, and the paired task's
        // outcomes go to FeatureAvailabilityListener instances bound to this service.
        val (task, taskProvider) = Task.create<FeatureAvailabilityResult>()
        val pushClient = PushClient.instance
        // Both branches yield a Task<Unit>, so the listener wiring below runs the same way
        // whether or not a client was found.
        val tokenTask: Task<Unit> = if (pushClient != null) {
            pushClient.checkPushAvailability()
        } else {
            Log.w("VkpnsClientSdk", "Client SDK is not initialized, did you call init method in your Application class?")
            TaskHelper.failed(IllegalStateException("Client SDK is not initialized, did you call init method in your Application class?"))
        }
        val listener = TaskResultListener(taskProvider)
        tokenTask.addOnSuccessListener(listener)
        tokenTask.addOnFailureListener(TaskResultListener(taskProvider))
        task.addOnSuccessListener(FeatureAvailabilityListener(this))
        task.addOnFailureListener(FeatureAvailabilityListener(this))
    }

    /**
     * Handles one message, and the data map takes priority: if it has any entry, the notification
     * part supplies only the channel id; if it is empty, the message is shown straight from its
     * notification fields. For example, data {status=opened, id=42, title=T} updates feedback 42
     * to opened with title T. Because there is no text entry, it then requests feedback 42 with
     * timestamp 0 and close false.
     */
    fun processMessage(remoteMessage: RemoteMessage) {
        val className = javaClass.simpleName
        Timber.tag(className)
        Timber.d("From: %s", remoteMessage.from)
        // The application must also be a TroikaCommonApplication, or this cast throws
        // ClassCastException.
        val troikaSDK: TroikaSDK = (app as TroikaCommonApplication).troikaSDK
        // Stays opened unless a status entry parses; the same value is passed to the notification
        // shown below.
        var feedbackStatus: FeedbackStatus = FeedbackStatus.opened
        // Check if message contains a data payload.
        if (!remoteMessage.data.isEmpty()) {
            Timber.d("Message data payload: %s", remoteMessage.data)
            // The notification's channel id wins, and the data entry named channel is used only
            // when that id is null or empty. The result may still be null, which becomes an empty
            // string when shown.
            var channelId: String? = remoteMessage.notification.channelId
            if (channelId.isNullOrEmpty()) {
                channelId = remoteMessage.data["channel"]
            }
            val title: String? = remoteMessage.data["title"]
            val shortNews: String? = remoteMessage.data["short"]
            val feedbackId: String? = remoteMessage.data["id"]
            val feedbackTime: String? = remoteMessage.data["timestamp"]
            val statusName: String? = remoteMessage.data["status"]
            val notificationBody: String? = remoteMessage.data["text"]
            val shotURLStr: String? = remoteMessage.data["pic"]
            val taskStr: String? = remoteMessage.data["exec_task"]
            val sessionStr: String? = remoteMessage.data["session_id"]
            // Unlike the other entries, uid falls back to an empty string, so the session code
            // below always has a string to decode and store.
            val uid = remoteMessage.data["uid"] ?: ""
            val serialStr: String? = remoteMessage.data["serial_id"]
            // Any Throwable is logged and discarded here, including the IllegalArgumentException enumValueOf
            // throws for an unknown name. An unrecognised status therefore leaves feedbackStatus at
            // Opened and skips the feedback update.
            if (statusName != null) {
                try {
                    feedbackStatus = enumValueOf<FeedbackStatus>(statusName)
                    // An update needs both a status and an id; a status without an id still
                    // changes feedbackStatus for the notification.
                    if (feedbackId != null)
                        troikaSDK.updateFeedbackStatus(feedbackId, title ?: "", feedbackStatus)
                } catch (t: Throwable) {
                    Timber.e(t, "Feedback status not updated, status: %s, id: %s", statusName, feedbackId)
                }
            }
            if (notificationBody != null) {
                // Send data to notification local
                Timber.d("Message Notification Body: %s", notificationBody)
                // A missing title, short text or id is passed as an empty string, while the
                // picture and serial id may be passed as null.
                UtilityCommon.showNotification(
                    app,
                    troikaSDK,
                    channelId ?: "",
                    title ?: "",
                    shortNews ?: "",
                    feedbackId ?: "",
                    feedbackStatus,
                    notificationBody,
                    shotURLStr,
                    serialStr,
                )
                // Only a non-empty session id triggers this. The uid is Base64-decoded into the
                // current transaction's session tag id before the session row is saved.
                if ((sessionStr != null) && (!sessionStr.isNullOrEmpty())) {
                    troikaSDK.transaction().sessionData.tagId = Base64.decode(uid)
                    Timber.tag("tagIdTopUp")
                    Timber.d("tagIdTopUpUpdate ${Arrays.toString(troikaSDK.transaction().sessionData.tagId)}")
                    // The session row carries only the id string and the message's uid; its other
                    // text fields are empty.
                    troikaSDK.saveSessionItem(
                        SessionItem(0L, sessionStr, "", "", "", "", "", uid))
                }
            } else {
                // Without text, these branches are exclusive and checked in order: an id fetches
                // feedback, otherwise exec_task queues background work, otherwise only a log line
                // is written.
                if (feedbackId != null) {
                    // A missing timestamp is sent as the string 0, and close is false for this
                    // request.
                    troikaSDK.getFeedback(
                        updateTimestamp = feedbackTime ?: "0",
                        id = feedbackId,
                        close = false,
                        callback =
                        object : SDKService.FeedbackCallback<List<FeedbackItem>> {
                            override fun onSuccess(feedback: List<FeedbackItem>) {
                            }

                            override fun onError(e: Exception) {
                            }
                        },
                    )
                } else {
                    if (taskStr != null) {
                        val troikaCardCallback = object : SDKService.TroikaCardCallback {
                            override fun onError(e: Exception) {
                            }
                        }
                        // The work runs on the SDK's network executor instead of the thread that
                        // delivers the message; sessionStr may be null here.
                        troikaSDK.appExecutors.networkIO.execute(
                            DispatchRunnable(4, troikaSDK, sessionStr, troikaCardCallback)
                        )
                    } else {
                        Timber.d("Short lived task is done.")
                    }
                }
            }
        } else {
            // For a notification-only message, the title fills both the title and the short-text
            // arguments, and feedbackStatus is still Opened.
            Timber.d("Message Notification Body: %s", remoteMessage.notification.body)
            // Unlike the data path, the id, picture and serial arguments are all empty strings
            // rather than null.
            UtilityCommon.showNotification(
                app,
                troikaSDK,
                remoteMessage.notification.channelId ?: "",
                remoteMessage.notification.title ?: "",
                remoteMessage.notification.title ?: "",
                "",
                feedbackStatus,
                remoteMessage.notification.body ?: "",
                "",
                "",
            )
        }
    }

    /**
     * Subscribes the topic named by channelId when the client is initialised, then stores true
     * under that channel's preference key whether or not the subscription call was made. Ids other
     * than the four listed, such as _5test, map to the test key; for example, _3f stores true
     * under feedbackSubscribeSettingKey.
     */
    open fun enableChannel(troikaSDK: TroikaSDK, channelId: String) {
        if (RuStorePushClient.isInitialized) {
            if (!RuStorePushClient.isInitialized) {
                throw IllegalStateException("RuStorePushClient.init() must be called before accessing its methods.")
            }
            val pushClient = PushClient.instance
            if (pushClient != null) {
                pushClient.subscribeToTopic(channelId)
            } else {
                Log.w(
                    "VkpnsClientSdk",
                    "Client SDK is not initialized, did you call init method in your Application class?",
                )
                TaskHelper.failed<Unit>(IllegalStateException("Client SDK is not initialized, did you call init method in your Application class?"))
            }
        }
        val key: Preferences.Key<Boolean> = when (channelId) {
            "_1def" -> PreferenceHelper.PreferencesKeys.notificationSubscribeSettingKey
            "_2n" -> PreferenceHelper.PreferencesKeys.newsSubscribeFlagKey
            "_3f" -> PreferenceHelper.PreferencesKeys.feedbackSubscribeSettingKey
            "_4topup" -> PreferenceHelper.PreferencesKeys.topUpSubscribeSettingKey
            // group testing
            else -> PreferenceHelper.PreferencesKeys.notificationTestSubscribeSettingKey
        }
        troikaSDK.savePreference(key, true, null)
    }

    /**
     * Mirrors enableChannel: unsubscribes the topic when the client is initialised and always
     * stores false under the same id-to-key mapping, so any id outside the four listed clears the
     * test key.
     */
    open fun disableChannel(troikaSDK: TroikaSDK, channelId: String) {
        if (RuStorePushClient.isInitialized) {
            if (!RuStorePushClient.isInitialized) {
                throw IllegalStateException("RuStorePushClient.init() must be called before accessing its methods.")
            }
            val pushClient = PushClient.instance
            if (pushClient != null) {
                pushClient.unsubscribeFromTopic(channelId)
            } else {
                Log.w(
                    "VkpnsClientSdk",
                    "Client SDK is not initialized, did you call init method in your Application class?",
                )
                TaskHelper.failed<Unit>(IllegalStateException("Client SDK is not initialized, did you call init method in your Application class?"))
            }
        }
        val key: Preferences.Key<Boolean> = when (channelId) {
            "_1def" -> PreferenceHelper.PreferencesKeys.notificationSubscribeSettingKey
            "_2n" -> PreferenceHelper.PreferencesKeys.newsSubscribeFlagKey
            "_3f" -> PreferenceHelper.PreferencesKeys.feedbackSubscribeSettingKey
            "_4topup" -> PreferenceHelper.PreferencesKeys.topUpSubscribeSettingKey
            // group testing
            else -> PreferenceHelper.PreferencesKeys.notificationTestSubscribeSettingKey
        }
        troikaSDK.savePreference(key, false, null)
    }

    /**
     * Registers one channel, named by the SDK parameter for its id, then reconciles the topic
     * subscription with stored settings. Any exception from building, registering or subscribing
     * is logged with the id, name and importance and is not rethrown, so createChannels goes on to
     * the next channel.
     */
    fun createChannel(channelId: String, channelImportance: Int, notificationManager: NotificationManager, troikaSDK: TroikaSDK) {
        val channelName = troikaSDK.getParam(channelId)
        try {
            val channel = AndroidPathUtils.createChannel(
                channelImportance,
                channelId,
                channelName,
            )
            notificationManager.createNotificationChannel(channel)
            //enable channel for group
            when (channelId) {
                "_1def" -> if (!DBHelper.defPreferences.isAppSettingsNotificationSubscribe) enableChannel(troikaSDK, channelId)
                "_2n" -> {
                    // News and test compare two flags: enable when the first is set and the second
                    // is clear, disable in the reverse case, and do nothing when both agree.
                    if (DBHelper.defPreferences.appSettingsNewsSubscribeKey && !DBHelper.defPreferences.isAppSettingsNewsSubscribe) enableChannel(troikaSDK, channelId)
                    else if (!DBHelper.defPreferences.appSettingsNewsSubscribeKey && DBHelper.defPreferences.isAppSettingsNewsSubscribe) disableChannel(troikaSDK, channelId)
                }
                "_3f" -> if (!DBHelper.defPreferences.isAppSettingsFeedbackSubscribe) enableChannel(troikaSDK, channelId)
                "_4topup" -> if (!DBHelper.defPreferences.isAppSettingsTopUpSubscribe) enableChannel(troikaSDK, channelId)
                // group testing
                "_5test" -> {
                    if (DBHelper.defPreferences.appSettingsTestSubscribe && !DBHelper.defPreferences.isAppSettingsNotificationTestSubscribe) enableChannel(troikaSDK, channelId)
                    else if (!DBHelper.defPreferences.appSettingsTestSubscribe && DBHelper.defPreferences.isAppSettingsNotificationTestSubscribe) disableChannel(troikaSDK, channelId)
                }
            }
        } catch (e: Exception) {
            Timber.e(
                e,
                "channelId: ${channelId}, channelName: ${channelName}, importanceDefault: ${channelImportance}",
            )
        }
    }

    /**
     * Channels exist only from API 26, so on older versions nothing is created and no subscription
     * is reconciled. All five ids go through createChannel in turn; _2n gets default importance
     * and the rest get high importance.
     */
    fun createChannels(context: Context, troikaSDK: TroikaSDK) {
        // Check if the build version is Oreo or higher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Get the notification manager object.
            val notification =
                context.getSystemService(NotificationManager::class.java)
            // This cast throws if getSystemService returns null, and it sits outside
            // createChannel's catch.
            val notificationManager = notification as NotificationManager
            createChannel("_1def", NotificationManager.IMPORTANCE_HIGH, notificationManager, troikaSDK)
            createChannel("_2n", NotificationManager.IMPORTANCE_DEFAULT, notificationManager, troikaSDK)
            createChannel("_3f", NotificationManager.IMPORTANCE_HIGH, notificationManager, troikaSDK)
            createChannel("_4topup", NotificationManager.IMPORTANCE_HIGH, notificationManager, troikaSDK)
            createChannel("_5test", NotificationManager.IMPORTANCE_HIGH, notificationManager, troikaSDK)
        }
    }
}
