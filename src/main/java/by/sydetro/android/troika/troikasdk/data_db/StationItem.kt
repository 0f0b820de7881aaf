/*
 * Room entity for a station with a caller-supplied primary key, parcelled as Long, Int, String,
 * Int in declared order.
 */
package by.sydetro.android.troika.troikasdk.data_db

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class StationItem(
    @PrimaryKey
    val id: Long,

    val station_id: Int,

    val station_name: String,

    val line_id: Int
): Parcelable {
    /**
     * Reads in the order writeToParcel writes; a null parcel gives zeros and an empty name, as
     * does a null stored name.
     */
    constructor(parcel: Parcel?) : this(
        parcel?.readLong() ?: 0L,
        parcel?.readInt() ?: 0,
        parcel?.readString() ?: "",
        parcel?.readInt() ?: 0
    )

    /**
     * Any reorder here must be mirrored in the Parcel constructor, or fields are read back
     * shifted.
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
            override fun createFromParcel(parcel: Parcel?): StationItem {
                return StationItem(parcel)
            }

            override fun newArray(size: Int): Array<StationItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
