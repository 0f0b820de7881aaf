/*
 * Room entity for one feedback message that is also Parcelable. writeToParcel writes the ten
 * fields in declaration order, and the Parcel constructor reads them back in that order through
 * CREATOR, so both lists must change together. GroupedFeedbackItem builds its tree from lists of
 * these, using channel_id, feedback_id and created.
 */
package by.sydetro.android.troika.troikasdk.data_db

import android.os.Parcel
import android.os.Parcelable

import androidx.room.Entity
import androidx.room.PrimaryKey

import kotlin.jvm.JvmField

@Entity
data class FeedbackItem(
    @PrimaryKey
    var id: Long,
    val created: Long,
    val direction: Int,
    val channel_id: String,
    val title: String,
    val feedback_id: String,
    val feedback_status: String,
    val body: String,
    val image: String,
    var read: String
) : Parcelable {

    /**
     * A null parcel gives zeros and empty strings, except read, which falls back to "N". The same
     * defaults replace any string that is read back as null.
     */
    constructor(parcel: Parcel?) : this(
        parcel?.readLong() ?: 0L,
        parcel?.readLong() ?: 0L,
        parcel?.readInt() ?: 0,
        parcel?.readString() ?: "",
        parcel?.readString() ?: "",
        parcel?.readString() ?: "",
        parcel?.readString() ?: "",
        parcel?.readString() ?: "",
        parcel?.readString() ?: "",
        parcel?.readString() ?: "N"
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeLong(created)
        dest.writeInt(direction)
        dest.writeString(channel_id)
        dest.writeString(title)
        dest.writeString(feedback_id)
        dest.writeString(feedback_status)
        dest.writeString(body)
        dest.writeString(image)
        dest.writeString(read)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FeedbackItem> = object : Parcelable.Creator<FeedbackItem> {
            override fun createFromParcel(parcel: Parcel): FeedbackItem {
                return FeedbackItem(parcel)
            }

            override fun newArray(size: Int): Array<FeedbackItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
