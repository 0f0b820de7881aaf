package by.sydetro.android.troika.troikasdk.db.data

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity

@Entity
data class StationItem(
    val station_id: Int,
    val line_id: Int,
    val id: Long,
    val station_name: String
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StationItem) return false

        if (id != other.id) return false
        if (station_id != other.station_id) return false
        if (station_name != other.station_name) return false
        if (line_id != other.line_id) return false
        return true
    }

    /**
     * Uses the same four fields as equals, so equal stations share a hash code.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + station_id.hashCode()
        result = 31 * result + station_name.hashCode()
        result = 31 * result + line_id.hashCode()
        return result
    }

    override fun toString(): String {
        return "StationItem(id=$id, station_id=$station_id, " +
                "station_name=$station_name, line_id=$line_id)"
    }

    /**
     * Write order is id, station_id, station_name, line_id, which differs from the constructor
     * order. createFromParcel mirrors this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(station_id)
        dest.writeString(station_name)
        dest.writeInt(line_id)
    }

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
                // Locals go back in constructor order (station_id, line_id, id, station_name), not
                // in the order they were read.
                return StationItem(stationId, lineId, id, stationName)
            }

            override fun newArray(size: Int): Array<StationItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
