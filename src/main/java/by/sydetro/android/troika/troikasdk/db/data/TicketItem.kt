/*
 * Holds one row of the ticket table and carries it between Android components as a Parcelable.
 * Each row describes a ticket type with Russian and English names, four integer settings and an
 * optional image. equals, hashCode and toString cover all nine properties. writeToParcel and
 * CREATOR share one positional layout: a long, an int, two strings, four ints and the image
 * string.
 */
package by.sydetro.android.troika.troikasdk.db.data

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "ticket")
data class TicketItem(
    val id: Long,
    @ColumnInfo(name = "type_id") val typeId: Int,
    @ColumnInfo(name = "name_ru") val nameRu: String,
    @ColumnInfo(name = "name_en") val nameEn: String,
    val limit: Int,
    val expire: Int,
    val timed: Int,
    @ColumnInfo(name = "days_valid") val daysValid: Int,
    val image: String?
) : Parcelable {

    /**
     * Compares all nine properties, including the nullable image, so two items whose images are
     * both null can still be equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is TicketItem) return false

        if (id != other.id) return false
        if (typeId != other.typeId) return false
        if (nameRu != other.nameRu) return false
        if (nameEn != other.nameEn) return false
        if (limit != other.limit) return false
        if (expire != other.expire) return false
        if (timed != other.timed) return false
        if (daysValid != other.daysValid) return false
        if (image != other.image) return false

        return true
    }

    /**
     * A null image adds 0 at the final step. The other fields fold in with the multiply-by-31 step
     * in wrapping Int arithmetic; for example, id 1 and typeId 3 give 31 * 1 + 3 = 34 after two
     * steps.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + typeId.hashCode()
        result = 31 * result + nameRu.hashCode()
        result = 31 * result + nameEn.hashCode()
        result = 31 * result + limit.hashCode()
        result = 31 * result + expire.hashCode()
        result = 31 * result + timed.hashCode()
        result = 31 * result + daysValid.hashCode()
        result = 31 * result + (image?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "TicketItem(id=$id, type_id=$typeId, " +
                "name_ru=$nameRu, name_en=$nameEn, " +
                "limit=$limit, expire=$expire, " +
                "timed=$timed, days_valid=$daysValid, image=$image)"
    }

    /**
     * The four ints after the names go out as limit, expire, timed, daysValid. createFromParcel
     * reads positionally, so both sides must change together.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(typeId)
        dest.writeString(nameRu)
        dest.writeString(nameEn)
        dest.writeInt(limit)
        dest.writeInt(expire)
        dest.writeInt(timed)
        dest.writeInt(daysValid)
        dest.writeString(image)
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TicketItem> = object : Parcelable.Creator<TicketItem> {
            // A missing parcel or missing strings fall back to defaults
            override fun createFromParcel(parcel: Parcel?): TicketItem {
                // Unlike the other strings, image keeps a null read from the parcel, so a null
                // image round-trips as null. Only a missing parcel turns image into an empty
                // string.
                return TicketItem(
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
            }

            override fun newArray(size: Int): Array<TicketItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
