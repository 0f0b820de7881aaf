package by.sydetro.android.troika.troikasdk.data_db

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlin.jvm.JvmField

@Entity
class LineItem (
        @PrimaryKey @ColumnInfo(name = "id") val id: Long,
        @ColumnInfo(name = "line_id") val line_id: Int,
        @ColumnInfo(name = "line_name") val line_name: String,
        @ColumnInfo(name = "line_color") val line_color: String
): Parcelable {
    /**
     * Reads in the order writeToParcel writes: id, line_id, line_name, line_color. A null parcel
     * gives id 0, line_id 0 and empty strings.
     */
    constructor(parcel: Parcel?) : this(
            parcel?.readLong() ?: 0L,
            parcel?.readInt() ?: 0,
            parcel?.readString() ?: "",
            parcel?.readString() ?: ""
    ) {
    }

    fun getLineColorText(): String = line_color

    fun getLineIdValue(): Int = line_id

    fun getLineNameText(): String = line_name

    /**
     * Keep this order in step with the Parcel constructor; a mismatch shifts every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(line_id)
        dest.writeString(line_name)
        dest.writeString(line_color)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LineItem> = object : Parcelable.Creator<LineItem> {
            override fun createFromParcel(parcel: Parcel?): LineItem {
                return LineItem(parcel)
            }

            override fun newArray(size: Int): Array<LineItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * All four fields take part, so the same line under another id is a different item.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LineItem) return false

        if (id != other.id) return false
        if (line_id != other.line_id) return false
        if (line_name != other.line_name) return false
        if (line_color != other.line_color) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + line_id
        result = 31 * result + line_name.hashCode()
        result = 31 * result + line_color.hashCode()
        return result
    }

    override fun toString(): String {
        return "LineItem(id=$id, line_id=$line_id, line_name=$line_name, line_color=$line_color)"
    }

}
