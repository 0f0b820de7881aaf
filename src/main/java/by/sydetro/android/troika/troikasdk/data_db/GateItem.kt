/*
 * Room entity linking a gate_id to a station_id with a priority, with the same layout as CodeItem.
 * Parceling writes id, gate_id, station_id and priority in that order, and the Parcel constructor
 * reads them back in the same order.
 */
package by.sydetro.android.troika.troikasdk.data_db

import android.os.Parcel
import android.os.Parcelable

import androidx.room.Entity
import androidx.room.PrimaryKey

import kotlin.jvm.JvmField

@Entity
data class GateItem(
    @PrimaryKey
    val id: Long,
    val gate_id: Int,
    val station_id: Int,
    val priority: Int
) : Parcelable {
    /**
     * With a null parcel every field becomes 0, so the primary key is 0 as well.
     */
    constructor(parcel: Parcel?) : this(
        parcel?.readLong() ?: 0L,
        parcel?.readInt() ?: 0,
        parcel?.readInt() ?: 0,
        parcel?.readInt() ?: 0
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(gate_id)
        dest.writeInt(station_id)
        dest.writeInt(priority)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<GateItem> = object : Parcelable.Creator<GateItem> {
            override fun createFromParcel(parcel: Parcel): GateItem = GateItem(parcel)
            override fun newArray(size: Int): Array<GateItem?> = arrayOfNulls(size)
        }
    }
}
