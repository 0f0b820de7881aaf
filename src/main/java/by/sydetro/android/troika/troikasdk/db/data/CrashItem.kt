/*
 * Room entity stored in the crash_report table that holds one crash, error or log record with app,
 * device and stack details. Several of its columns get snake_case names through ColumnInfo. It is
 * Parcelable: writeToParcel and the Parcel constructor handle the twelve fields in the same fixed
 * order, and CREATOR is the entry point for unparceling.
 */
package by.sydetro.android.troika.troikasdk.db.data

import android.os.Parcel
import android.os.Parcelable

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import kotlin.jvm.JvmField

@Entity(tableName = "crash_report")
data class CrashItem(
    @PrimaryKey
    val id: Long,
    val timestamp: Long,
    @ColumnInfo(name = "app_version") val appVersion: String,
    @ColumnInfo(name = "device_id") val deviceId: String,
    val priority: Int,
    val tag: String,
    val message: String,
    @ColumnInfo(name = "event_type") val eventType: String,
    val device: String,
    val os: String,
    @ColumnInfo(name = "key_data") val keyData: String,
    val stacktrace: String
) : Parcelable {

    /**
     * eventType is kept as a plain String, so the entity itself does not limit it to these names.
     */
    enum class EventType {
        crash, error, log
    }

    /**
     * A null parcel yields 0 for id, timestamp and priority and empty strings for every other
     * field. Any string read back as null also becomes empty.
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
     * priority sits between deviceId and tag; moving any write shifts every later read in the
     * constructor.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(timestamp)
        dest.writeString(appVersion)
        dest.writeString(deviceId)
        dest.writeInt(priority)
        dest.writeString(tag)
        dest.writeString(message)
        dest.writeString(eventType)
        dest.writeString(device)
        dest.writeString(os)
        dest.writeString(keyData)
        dest.writeString(stacktrace)
    }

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
