package by.sydetro.android.troika.troikasdk.data_db

import android.os.Parcel
import android.os.Parcelable

import androidx.room.Entity
import androidx.room.PrimaryKey

import kotlin.jvm.JvmField

@Entity
data class CrashItem(
    @PrimaryKey
    val id: Long,
    val timestamp: Long,
    val app_version: String,
    val device_id: String,
    val priority: Int,
    val tag: String,
    val message: String,
    val event_type: String,
    val device: String,
    val os: String,
    val key_data: String,
    val stacktrace: String
) : Parcelable {

    enum class EventType {
        crash, error, log
    }

    /**
     * Mirrors writeToParcel's order: two longs, two strings, an int, then seven strings. A null
     * parcel, or a null string read, becomes 0 or an empty string.
     */
    constructor(parcel: Parcel?) : this(
        parcel?.readLong() ?: 0L,
        parcel?.readLong() ?: 0L,
        parcel?.readString() ?: "",
        parcel?.readString() ?: "",
        parcel?.readInt() ?: 0,
        parcel?.readString() ?: "",
        parcel?.readString() ?: "",
        parcel?.readString() ?: "",
        parcel?.readString() ?: "",
        parcel?.readString() ?: "",
        parcel?.readString() ?: "",
        parcel?.readString() ?: ""
    )

    /**
     * priority sits between device_id and tag; moving any write shifts every later read in the
     * constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(timestamp)
        dest.writeString(app_version)
        dest.writeString(device_id)
        dest.writeInt(priority)
        dest.writeString(tag)
        dest.writeString(message)
        dest.writeString(event_type)
        dest.writeString(device)
        dest.writeString(os)
        dest.writeString(key_data)
        dest.writeString(stacktrace)
    }

    /**
     * Zero, since no file descriptors are written.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CrashItem> = object : Parcelable.Creator<CrashItem> {
            override fun createFromParcel(parcel: Parcel): CrashItem {
                return CrashItem(parcel)
            }

            override fun newArray(size: Int): Array<CrashItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
