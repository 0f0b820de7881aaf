/*
 * Room entity for a session record that also passes between Android components as a Parcelable;
 * the Parcel constructor reads fields in the same order writeToParcel writes them, and CREATOR
 * routes unparcelling through that constructor.
 */
package by.sydetro.android.troika.troikasdk.data_db

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class SessionItem(
    @PrimaryKey(autoGenerate = true)
    var id: Long,

    var session_id: String,

    val order_id: String,

    val confirm_type: String,

    val body: String,

    val comment: String,

    val message: String,

    val uid: String
): Parcelable {
    /**
     * Strings come back as empty text when the parcel or the stored value is null, and a null
     * parcel gives id 0, which Room's autoGenerate treats as unset on insert.
     */
    constructor(parcel: Parcel?) : this(
        parcel?.readLong() ?: 0L,
        parcel?.readString() ?: "",
        parcel?.readString() ?: "",
        parcel?.readString() ?: "",
        parcel?.readString() ?: "",
        parcel?.readString() ?: "",
        parcel?.readString() ?: "",
        parcel?.readString() ?: ""
    )

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(session_id)
        dest.writeString(order_id)
        dest.writeString(confirm_type)
        dest.writeString(body)
        dest.writeString(comment)
        dest.writeString(message)
        dest.writeString(uid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SessionItem> = object : Parcelable.Creator<SessionItem> {
            override fun createFromParcel(parcel: Parcel?): SessionItem {
                return SessionItem(parcel)
            }

            override fun newArray(size: Int): Array<SessionItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
