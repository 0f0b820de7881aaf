/*
 * Room entity for a ticket type, parcelled between Android components; CREATOR builds instances
 * through the Parcel constructor, which reads the sequence writeToParcel writes.
 */
package by.sydetro.android.troika.troikasdk.data_db

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class TicketItem(
    @PrimaryKey
    val id: Long,

    val type_id: Int,

    val name_ru: String,

    val name_en: String,

    val limit: Int,

    val expire: Int,

    val timed: Int,

    val days_valid: Int,

    val image: String?
): Parcelable {
    /**
     * Order follows writeToParcel: id, type_id, both names, the four Int fields from limit through
     * days_valid, then image. A null parcel gives zeros and empty strings; a null image is read
     * back as null.
     */
    constructor(parcel: Parcel?) : this(
        parcel?.readLong() ?: 0L,
        parcel?.readInt() ?: 0,
        parcel?.readString() ?: "",
        parcel?.readString() ?: "",
        parcel?.readInt() ?: 0,
        parcel?.readInt() ?: 0,
        parcel?.readInt() ?: 0,
        parcel?.readInt() ?: 0,
        if (parcel == null) "" else parcel.readString()
    )

    /**
     * writeString accepts the null image, so no marker is needed; the constructor reads this exact
     * sequence, so swapping limit and expire here would swap their values on the receiving side.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(type_id)
        dest.writeString(name_ru)
        dest.writeString(name_en)
        dest.writeInt(limit)
        dest.writeInt(expire)
        dest.writeInt(timed)
        dest.writeInt(days_valid)
        dest.writeString(image)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TicketItem> = object : Parcelable.Creator<TicketItem> {
            // The Parcel passed here must have been filled by writeToParcel, or the reads fall out
            // of step.
            override fun createFromParcel(parcel: Parcel?): TicketItem {
                return TicketItem(parcel)
            }

            override fun newArray(size: Int): Array<TicketItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
