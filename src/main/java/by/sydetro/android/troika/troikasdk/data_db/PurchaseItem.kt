package by.sydetro.android.troika.troikasdk.data_db

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlin.jvm.JvmField

/**
 * Room entity for a purchase. price is a String, so equality compares text: "10" and "10.00" are
 * different items.
 */
@Entity
class PurchaseItem (
        @PrimaryKey @ColumnInfo(name = "id") val id: Long,
        @ColumnInfo(name = "cardNumber") val cardNumber: String,
        @ColumnInfo(name = "created") val created: Long,
        @ColumnInfo(name = "order_id") val order_id: String,
        @ColumnInfo(name = "ticket_code") val ticket_code: Int,
        @ColumnInfo(name = "service_id") val service_id: String,
        @ColumnInfo(name = "ticket_name") val ticket_name: String,
        @ColumnInfo(name = "price") val price: String,
        @ColumnInfo(name = "desc") val desc: String,
        @ColumnInfo(name = "transaction_id") val transaction_id: String,
        @ColumnInfo(name = "refund_data") val refund_data: String
): Parcelable {
    /**
     * Reads in the exact order writeToParcel writes: id, cardNumber, created, order_id,
     * ticket_code, service_id, ticket_name, price, desc, transaction_id, refund_data. A null
     * parcel gives 0 for numbers and empty strings.
     */
    constructor(parcel: Parcel?) : this(
            parcel?.readLong() ?: 0L,
            parcel?.readString() ?: "",
            parcel?.readLong() ?: 0L,
            parcel?.readString() ?: "",
            parcel?.readInt() ?: 0,
            parcel?.readString() ?: "",
            parcel?.readString() ?: "",
            parcel?.readString() ?: "",
            parcel?.readString() ?: "",
            parcel?.readString() ?: "",
            parcel?.readString() ?: ""
    ) {
    }

    /**
     * Must stay in step with the Parcel constructor. Swapping two strings here would silently swap
     * their values on read, since both are read with readString.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(cardNumber)
        dest.writeLong(created)
        dest.writeString(order_id)
        dest.writeInt(ticket_code)
        dest.writeString(service_id)
        dest.writeString(ticket_name)
        dest.writeString(price)
        dest.writeString(desc)
        dest.writeString(transaction_id)
        dest.writeString(refund_data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PurchaseItem> = object : Parcelable.Creator<PurchaseItem> {
            override fun createFromParcel(parcel: Parcel?): PurchaseItem {
                return PurchaseItem(parcel)
            }

            override fun newArray(size: Int): Array<PurchaseItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Compares all eleven fields, so a change to refund_data alone makes the items unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PurchaseItem) return false

        if (id != other.id) return false
        if (cardNumber != other.cardNumber) return false
        if (created != other.created) return false
        if (order_id != other.order_id) return false
        if (ticket_code != other.ticket_code) return false
        if (service_id != other.service_id) return false
        if (ticket_name != other.ticket_name) return false
        if (price != other.price) return false
        if (desc != other.desc) return false
        if (transaction_id != other.transaction_id) return false
        if (refund_data != other.refund_data) return false

        return true
    }

    /**
     * Mixes the same fields as equals with the 31 multiplier; ticket_code is added as its raw Int.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + cardNumber.hashCode()
        result = 31 * result + created.hashCode()
        result = 31 * result + order_id.hashCode()
        result = 31 * result + ticket_code
        result = 31 * result + service_id.hashCode()
        result = 31 * result + ticket_name.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + desc.hashCode()
        result = 31 * result + transaction_id.hashCode()
        result = 31 * result + refund_data.hashCode()
        return result
    }

    override fun toString(): String {
        return "PurchaseItem(id=$id, cardNumber=$cardNumber, created=$created, order_id=$order_id, ticket_code=$ticket_code, service_id=$service_id, ticket_name=$ticket_name, price=$price, desc=$desc, transaction_id=$transaction_id, refund_data=$refund_data)"
    }

}
