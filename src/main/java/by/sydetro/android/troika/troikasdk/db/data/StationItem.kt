/*
 * Holds one row of the station table, tying a station id and name to a line id, and carries it
 * between Android components as a Parcelable. equals and hashCode cover the same four properties.
 * The parcel layout writes the fields in a different order from the constructor. CREATOR reads
 * them positionally before rebuilding the object, so its read order must follow writeToParcel
 * rather than the constructor.
 */
package by.sydetro.android.troika.troikasdk.db.data

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "station")
data class StationItem(
    @ColumnInfo(name = "station_id") val stationId: Int,
    @ColumnInfo(name = "line_id") val lineId: Int,
    val id: Long,
    @ColumnInfo(name = "station_name") val stationName: String
) : Parcelable {

    /**
     * Compares all four properties, matching the fields that hashCode combines.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StationItem) return false

        if (id != other.id) return false
        if (stationId != other.stationId) return false
        if (stationName != other.stationName) return false
        if (lineId != other.lineId) return false
        return true
    }

    /**
     * Starts from the id hash and multiplies by 31 before adding each next field, wrapping on Int
     * overflow. With id 1 and stationId 2, the second step gives 31 * 1 + 2 = 33.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + stationId.hashCode()
        result = 31 * result + stationName.hashCode()
        result = 31 * result + lineId.hashCode()
        return result
    }

    override fun toString(): String {
        return "StationItem(id=$id, station_id=$stationId, " +
                "station_name=$stationName, line_id=$lineId)"
    }

    /**
     * Write order is id, stationId, stationName, lineId, which differs from the constructor
     * order. createFromParcel mirrors this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(stationId)
        dest.writeString(stationName)
        dest.writeInt(lineId)
    }

    /**
     * Zero means no file descriptors are written.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<StationItem> = object : Parcelable.Creator<StationItem> {
            // Values are read in the order written by writeToParcel
            override fun createFromParcel(parcel: Parcel?): StationItem {
                val id = parcel?.readLong() ?: 0L
                val stationId = parcel?.readInt() ?: 0
                val stationName = parcel?.readString() ?: ""
                val lineId = parcel?.readInt() ?: 0
                // Locals go back in constructor order (stationId, lineId, id, stationName), not
                // in the order they were read.
                return StationItem(stationId, lineId, id, stationName)
            }

            override fun newArray(size: Int): Array<StationItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
