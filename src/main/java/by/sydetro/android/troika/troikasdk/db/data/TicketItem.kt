package by.sydetro.android.troika.troikasdk.db.data

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity

@Entity
data class TicketItem(
    val id: Long,
    val type_id: Int,
    val name_ru: String,
    val name_en: String,
    val limit: Int,
    val expire: Int,
    val timed: Int,
    val days_valid: Int,
    val image: String?
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketItem) return false

        if (id != other.id) return false
        if (type_id != other.type_id) return false
        if (name_ru != other.name_ru) return false
        if (name_en != other.name_en) return false
        if (limit != other.limit) return false
        if (expire != other.expire) return false
        if (timed != other.timed) return false
        if (days_valid != other.days_valid) return false
        if (image != other.image) return false

        return true
    }

    /**
     * Covers the same nine fields as equals, so equal tickets share a hash code.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + type_id.hashCode()
        result = 31 * result + name_ru.hashCode()
        result = 31 * result + name_en.hashCode()
        result = 31 * result + limit.hashCode()
        result = 31 * result + expire.hashCode()
        result = 31 * result + timed.hashCode()
        result = 31 * result + days_valid.hashCode()
        // A null image adds 0, which keeps two items with null images hashing alike, just as
        // equals treats them as equal.
        result = 31 * result + (image?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TicketItem(id=$id, type_id=$type_id, " +
                "name_ru=$name_ru, name_en=$name_en, " +
                "limit=$limit, expire=$expire, " +
                "timed=$timed, days_valid=$days_valid, image=$image)"
    }

    /**
     * The four ints after the names go out as limit, expire, timed, days_valid. createFromParcel
     * reads positionally, so both sides must change together.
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

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TicketItem> = object : Parcelable.Creator<TicketItem> {
            // A missing parcel or missing strings fall back to defaults
            override fun createFromParcel(parcel: Parcel?): TicketItem {
                // Values are read in writeToParcel's order. A null parcel yields id 0, zeros for
                // the ints and empty strings for the names and image.
                return TicketItem(
                    parcel?.readLong() ?: 0L,
                    parcel?.readInt() ?: 0,
                    parcel?.readString() ?: "",
                    parcel?.readString() ?: "",
                    parcel?.readInt() ?: 0,
                    parcel?.readInt() ?: 0,
                    parcel?.readInt() ?: 0,
                    parcel?.readInt() ?: 0,
                    parcel?.readString() ?: ""
                )
            }

            override fun newArray(size: Int): Array<TicketItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
