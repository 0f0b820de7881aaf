/*
 * Holds one row of the session table as a Room entity and carries it between Android components as
 * a Parcelable. Equality, hashing and the text form all cover the same eight properties, so two
 * items match only when every field matches. writeToParcel sends the long id first and then the
 * seven strings in constructor order. CREATOR reads them back in that same order, so adding or
 * moving a field means changing both sides together.
 */
package by.sydetro.android.troika.troikasdk.db.data

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity

@Entity(tableName = "session")
data class SessionItem(
    var id: Long,
    @ColumnInfo(name = "session_id") var sessionId: String,
    @ColumnInfo(name = "order_id") val orderId: String,
    @ColumnInfo(name = "confirm_type") val confirmType: String,
    val body: String,
    val comment: String,
    val message: String,
    val uid: String
) : Parcelable {

    /**
     * Replaces the data-class equals and compares all eight properties. These are the same fields
     * hashCode uses, so equal items always get equal hashes.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SessionItem) return false

        if (id != other.id) return false
        if (sessionId != other.sessionId) return false
        if (orderId != other.orderId) return false
        if (confirmType != other.confirmType) return false
        if (body != other.body) return false
        if (comment != other.comment) return false
        if (message != other.message) return false
        if (uid != other.uid) return false

        return true
    }

    /**
     * Folds each field in with the usual multiply-by-31 step in Int arithmetic, which wraps
     * silently on overflow. For example, an id of 1 starts result at 1, and the next step gives 31
     * plus the sessionId hash.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + sessionId.hashCode()
        result = 31 * result + orderId.hashCode()
        result = 31 * result + confirmType.hashCode()
        result = 31 * result + body.hashCode()
        result = 31 * result + comment.hashCode()
        result = 31 * result + message.hashCode()
        result = 31 * result + uid.hashCode()
        return result
    }

    /**
     * Labels use the column names, such as session_id, rather than the property names.
     */
    override fun toString(): String {
        return "SessionItem(" +
                "id=$id, " +
                "session_id=$sessionId, " +
                "order_id=$orderId, confirm_type=$confirmType, " +
                "body=$body, comment=$comment, " +
                "message=$message, uid=$uid)"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(sessionId)
        dest.writeString(orderId)
        dest.writeString(confirmType)
        dest.writeString(body)
        dest.writeString(comment)
        dest.writeString(message)
        dest.writeString(uid)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SessionItem> = object : Parcelable.Creator<SessionItem> {
            // A missing parcel or missing strings fall back to defaults
            override fun createFromParcel(parcel: Parcel?): SessionItem {
                return SessionItem(
                    parcel?.readLong() ?: 0L,
                    parcel?.readString() ?: "",
                    parcel?.readString() ?: "",
                    parcel?.readString() ?: "",
                    parcel?.readString() ?: "",
                    parcel?.readString() ?: "",
                    parcel?.readString() ?: "",
                    parcel?.readString() ?: ""
                )
            }

            override fun newArray(size: Int): Array<SessionItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
