package by.sydetro.android.troika.troikasdk.data_db

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlin.jvm.JvmField

/**
 * Unlike HistoryItem, these columns declare no defaultValue.
 */
@Entity
class LogItem(
        @PrimaryKey @ColumnInfo(name = "id") val id: Long,
        @ColumnInfo(name = "session_id") val session_id: String,
        @ColumnInfo(name = "order_id") val order_id: String,
        @ColumnInfo(name = "type") val type: String,
        @ColumnInfo(name = "text") val text: String,
        @ColumnInfo(name = "created") val created: Long,
        @ColumnInfo(name = "data") val data: String
): Parcelable {
    /**
     * Read order must match writeToParcel: id, session_id, order_id, type, text, created, data. A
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

    fun getSessionIdText(): String = session_id

    fun getOrderIdText(): String = order_id

    fun getTypeName(): String = type

    fun getTextValue(): String = text

    fun getCreatedValue(): Long = created

    fun getDataText(): String = data

    /**
     * Writes in the constructor's read order; a new field must go at the same position in both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(session_id)
        dest.writeString(order_id)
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
     * Every field counts, including created, so otherwise equal entries logged at different times
     * differ.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LogItem) return false

        if (id != other.id) return false
        if (session_id != other.session_id) return false
        if (order_id != other.order_id) return false
        if (type != other.type) return false
        if (text != other.text) return false
        if (created != other.created) return false
        if (data != other.data) return false

        return true
    }

    /**
     * Uses the same fields as equals, so equal items share a hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + session_id.hashCode()
        result = 31 * result + order_id.hashCode()
        result = 31 * result + type.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + created.hashCode()
        result = 31 * result + data.hashCode()
        return result
    }

    override fun toString(): String {
        return "LogItem(id=$id, session_id=$session_id, order_id=$order_id, type=$type, text=$text, created=$created, data=$data)"
    }


}
