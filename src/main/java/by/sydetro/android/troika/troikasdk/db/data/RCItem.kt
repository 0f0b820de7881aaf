/*
 * Stores one remote config key/value pair as a Room row in the remote_config table, keyed by id.
 * It can also be passed between Android components as a Parcelable. CREATOR rebuilds items through
 * the Parcel constructor, so that constructor and writeToParcel must keep the same field order.
 */
package by.sydetro.android.troika.troikasdk.db.data

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "remote_config")
data class RCItem(
    @PrimaryKey
    val id: Long,

    @ColumnInfo(name = "config_id") val configId: String,

    @ColumnInfo(name = "config_value") val configValue: String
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

    /**
     * Writes id, configId, then configValue. Reordering these requires the same change in the
     * Parcel constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(configId)
        dest.writeString(configValue)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android looks up by name when
         * unparcelling.
         */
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
