/*
 * Holds one row of the writing_log table: session and order ids, a type, a text, a creation time
 * and a data string. Items are written by writeToParcel and rebuilt through CREATOR and the Parcel
 * constructor in the same seven-field order. All fields are non-null, and equals and hashCode
 * cover all seven.
 */
package by.sydetro.android.troika.troikasdk.db.data

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlin.jvm.JvmField

@Entity(tableName = "writing_log")
class LogItem(
        @PrimaryKey @ColumnInfo(name = "id") val id: Long,
        @ColumnInfo(name = "session_id") val sessionId: String,
        @ColumnInfo(name = "order_id") val orderId: String,
        @ColumnInfo(name = "type") val type: String,
        @ColumnInfo(name = "text") val text: String,
        @ColumnInfo(name = "created") val created: Long,
        @ColumnInfo(name = "data") val data: String
): Parcelable {
    /**
     * Read order must match writeToParcel: id, sessionId, orderId, type, text, created, data. A
     * null parcel gives 0 for numbers and empty strings.
     */
    constructor(parcel: Parcel?) : this(
            parcel?.readLong() ?: 0L,
            parcel?.readString() ?: "",
            parcel?.readString() ?: "",
            parcel?.readString() ?: "",
            parcel?.readString() ?: "",
            parcel?.readLong() ?: 0L,
            parcel?.readString() ?: ""
    ) {
    }

    /**
     * Accessors return the column values unchanged.
     */
    fun getSessionIdText(): String = sessionId

    fun getOrderIdText(): String = orderId

    fun getTypeName(): String = type

    fun getTextValue(): String = text

    fun getCreatedValue(): Long = created

    fun getDataText(): String = data

    /**
     * Writes two longs and five strings; created goes sixth, between text and data, matching the
     * read sequence.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(sessionId)
        dest.writeString(orderId)
        dest.writeString(type)
        dest.writeString(text)
        dest.writeLong(created)
        dest.writeString(data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LogItem> = object : Parcelable.Creator<LogItem> {
            override fun createFromParcel(parcel: Parcel?): LogItem {
                return LogItem(parcel)
            }

            override fun newArray(size: Int): Array<LogItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Checks every field including id, so two entries with identical content but different ids are
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LogItem) return false

        if (id != other.id) return false
        if (sessionId != other.sessionId) return false
        if (orderId != other.orderId) return false
        if (type != other.type) return false
        if (text != other.text) return false
        if (created != other.created) return false
        if (data != other.data) return false

        return true
    }

    /**
     * Mixes all seven fields with multiplier 31 in declaration order; none is nullable, so no null
     * fallback is needed.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + sessionId.hashCode()
        result = 31 * result + orderId.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + created.hashCode()
        result = 31 * result + data.hashCode()
        return result
    }

    /**
     * Labels use column-style names such as session_id and order_id.
     */
    override fun toString(): String {
        return "LogItem(id=$id, session_id=$sessionId, order_id=$orderId, type=$type, text=$text, created=$created, data=$data)"
    }


}
