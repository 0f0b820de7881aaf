/*
 * Holds an incoming push message in a form that does not depend on the delivering library. Value
 * equality is written out by hand because the ByteArray field would otherwise be compared by
 * reference.
 */
package by.sydetro.android.troika.app.push

import java.util.Arrays

/**
 * Besides data, notification, ttl and priority, every field may be null.
 */
class RemoteMessage(
    val data: Map<String, String?>,
    val rawData: ByteArray?,
    val notification: Notification,
    val senderId: String?,
    val from: String?,
    val collapseKey: String?,
    val messageId: String?,
    val messageType: String?,
    val sentTime: Long?,
    val ttl: Int,
    val priority: Int
) {
    /**
     * Two messages are equal when every field matches. rawData is compared by content, so two null
     * arrays count as equal but a null and a non-null array do not.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (RemoteMessage::class.java != other?.javaClass) return false
        other as RemoteMessage
        if (data != other.data) return false
        if (rawData != null) {
            if (other.rawData == null) return false
            if (!rawData.contentEquals(other.rawData)) return false
        } else if (other.rawData != null) return false
        if (notification != other.notification) return false
        if (senderId != other.senderId) return false
        if (from != other.from) return false
        if (collapseKey != other.collapseKey) return false
        if (messageId != other.messageId) return false
        if (messageType != other.messageType) return false
        if (sentTime != other.sentTime) return false
        if (ttl != other.ttl) return false
        if (priority != other.priority) return false
        return true
    }

    /**
     * Agrees with equals: rawData uses contentHashCode, and each null field adds zero. For
     * example, a message whose nullable fields are all null still mixes in data, notification, ttl
     * and priority.
     */
    override fun hashCode(): Int {
        var result = data.hashCode()
        result = 31 * result + (rawData?.contentHashCode() ?: 0)
        result = 31 * result + notification.hashCode()
        result = 31 * result + (senderId?.hashCode() ?: 0)
        result = 31 * result + (from?.hashCode() ?: 0)
        // `to` is always null
        result = 31 * result
        result = 31 * result + (collapseKey?.hashCode() ?: 0)
        result = 31 * result + (messageId?.hashCode() ?: 0)
        result = 31 * result + (messageType?.hashCode() ?: 0)
        result = 31 * result + (sentTime?.hashCode() ?: 0)
        result = 31 * result + ttl
        result = 31 * result + priority
        return result
    }

    /**
     * Arrays.toString prints rawData's bytes, or null when rawData is absent.
     */
    override fun toString(): String =
        "RemoteMessage(data=$data, rawData=${Arrays.toString(rawData)}, notification=$notification, " +
            "senderId=$senderId, from=$from, to=null, collapseKey=$collapseKey, messageId=$messageId, " +
            "messageType=$messageType, sentTime=$sentTime, ttl=$ttl, priority=$priority)"
}
