/*
 * Holds one row of the line table and makes it passable through a Parcel. The Parcel constructor
 * and writeToParcel share one field order, CREATOR rebuilds items from parcels, and equals and
 * hashCode use all four fields.
 */
package by.sydetro.android.troika.troikasdk.db.data

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlin.jvm.JvmField

@Entity(tableName = "line")
class LineItem (
        @PrimaryKey @ColumnInfo(name = "id") val id: Long,
        @ColumnInfo(name = "line_id") val lineId: Int,
        @ColumnInfo(name = "line_name") val lineName: String,
        @ColumnInfo(name = "line_color") val lineColor: String
): Parcelable {
    /**
     * Reads in the order writeToParcel writes: id, lineId, lineName, lineColor. A null parcel
     * gives id 0, lineId 0 and empty strings.
     */
    constructor(parcel: Parcel?) : this(
            parcel?.readLong() ?: 0L,
            parcel?.readInt() ?: 0,
            parcel?.readString() ?: "",
            parcel?.readString() ?: ""
    ) {
    }

    /**
     * Accessors return the column values unchanged.
     */
    fun getLineColorText(): String = lineColor

    fun getLineIdValue(): Int = lineId

    fun getLineNameText(): String = lineName

    /**
     * Field order here is the read order of the Parcel constructor: long, int, string, string.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(lineId)
        dest.writeString(lineName)
        dest.writeString(lineColor)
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

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LineItem) return false

        if (id != other.id) return false
        if (lineId != other.lineId) return false
        if (lineName != other.lineName) return false
        if (lineColor != other.lineColor) return false

        return true
    }

    /**
     * Uses the same four fields as equals with multiplier 31, adding lineId raw. For id 0 and
     * lineId 2, result is 2 before the strings are mixed in.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + lineId
        result = 31 * result + lineName.hashCode()
        result = 31 * result + lineColor.hashCode()
        return result
    }

    /**
     * Labels use column names such as line_id rather than property names.
     */
    override fun toString(): String {
        return "LineItem(id=$id, line_id=$lineId, line_name=$lineName, line_color=$lineColor)"
    }

}
