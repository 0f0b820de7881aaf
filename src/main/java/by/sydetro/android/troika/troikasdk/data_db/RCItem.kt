package by.sydetro.android.troika.troikasdk.data_db

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class RCItem(
    @PrimaryKey
    val id: Long,

    val config_id: String,

    val config_value: String
): Parcelable {
    /**
     * Fields are read in the same order that writeToParcel writes them. A null parcel yields id 0
     * and empty strings.
     */
    constructor(parcel: Parcel?) : this(
        parcel?.readLong() ?: 0L,
        parcel?.readString() ?: "",
        parcel?.readString() ?: ""
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(config_id)
        dest.writeString(config_value)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RCItem> = object : Parcelable.Creator<RCItem> {
            override fun createFromParcel(parcel: Parcel?): RCItem {
                return RCItem(parcel)
            }

            override fun newArray(size: Int): Array<RCItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
