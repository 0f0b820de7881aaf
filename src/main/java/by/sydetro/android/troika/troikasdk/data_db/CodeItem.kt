/*
 * Room entity that ties a code_id to a station_id with a priority, and can be passed through a
 * Parcel. writeToParcel writes the four fields in declaration order, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order, so the two lists must change
 * together.
 */
package by.sydetro.android.troika.troikasdk.data_db

import android.os.Parcel
import android.os.Parcelable

import androidx.room.Entity
import androidx.room.PrimaryKey

import kotlin.jvm.JvmField

@Entity
data class CodeItem(
    @PrimaryKey
    val id: Long,
    val code_id: Int,
    val station_id: Int,
    val priority: Int
) : Parcelable {

    /**
     * Passing null builds an item whose four fields are all zero, including the primary key.
     */
    constructor(parcel: Parcel?) : this(
        parcel?.readLong() ?: 0L,
        parcel?.readInt() ?: 0,
        parcel?.readInt() ?: 0,
        parcel?.readInt() ?: 0
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeInt(code_id)
        dest.writeInt(station_id)
        dest.writeInt(priority)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CodeItem> = object : Parcelable.Creator<CodeItem> {
            override fun createFromParcel(parcel: Parcel): CodeItem = CodeItem(parcel)
            override fun newArray(size: Int): Array<CodeItem?> = arrayOfNulls(size)
        }
    }
}
