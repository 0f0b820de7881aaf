package by.sydetro.android.troika.app.push

/**
 * The notification part of a [RemoteMessage], copied from the provider's message (Firebase or HMS);
 * every field is null when the message has no notification.
 */
data class Notification(
    val title: String?,
    val body: String?,
    val image: String?,
    val icon: String?,
    val color: String?,
    val clickAction: String?,
    val channelId: String?
)
