/*
 * Holds one row of the purchase table. Each row has a card number, a creation time, order, service
 * and transaction ids, ticket code, name and description, a price kept as a string, and refund
 * data. It can be written to a Parcel and rebuilt via CREATOR, with writeToParcel and the Parcel
 * constructor agreeing on an eleven-field order. Every field is non-null, so a missing value read
 * from a parcel becomes an empty string or zero.
 */
package by.sydetro.android.troika.troikasdk.db.data

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlin.jvm.JvmField

@Entity(tableName = "purchase")
class PurchaseItem (
        @PrimaryKey @ColumnInfo(name = "id") val id: Long,
        @ColumnInfo(name = "card_number") val cardNumber: String,
        @ColumnInfo(name = "created") val created: Long,
        @ColumnInfo(name = "order_id") val orderId: String,
        @ColumnInfo(name = "ticket_code") val ticketCode: Int,
        @ColumnInfo(name = "service_id") val serviceId: String,
        @ColumnInfo(name = "ticket_name") val ticketName: String,
        @ColumnInfo(name = "price") val price: String,
        @ColumnInfo(name = "desc") val desc: String,
        @ColumnInfo(name = "transaction_id") val transactionId: String,
        @ColumnInfo(name = "refund_data") val refundData: String
): Parcelable {
    /**
     * Reads in the exact order writeToParcel writes: id, cardNumber, created, orderId,
     * ticketCode, serviceId, ticketName, price, desc, transactionId, refundData. A null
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
     * Writes two longs, one int and eight strings. The int ticketCode sits fifth, so moving it or
     * reading it as another type shifts every field read after it.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(cardNumber)
        dest.writeLong(created)
        dest.writeString(orderId)
        dest.writeInt(ticketCode)
        dest.writeString(serviceId)
        dest.writeString(ticketName)
        dest.writeString(price)
        dest.writeString(desc)
        dest.writeString(transactionId)
        dest.writeString(refundData)
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PurchaseItem> = object : Parcelable.Creator<PurchaseItem> {
            // Delegates to the nullable-parcel constructor, so a null parcel yields an item with
            // zeros and empty strings.
            override fun createFromParcel(parcel: Parcel?): PurchaseItem {
                return PurchaseItem(parcel)
            }

            // Returns an array of nulls of the requested size for the framework to fill.
            override fun newArray(size: Int): Array<PurchaseItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Compares all eleven fields, so a change to refundData alone makes the items unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PurchaseItem) return false

        if (id != other.id) return false
        if (cardNumber != other.cardNumber) return false
        if (created != other.created) return false
        if (orderId != other.orderId) return false
        if (ticketCode != other.ticketCode) return false
        if (serviceId != other.serviceId) return false
        if (ticketName != other.ticketName) return false
        if (price != other.price) return false
        if (desc != other.desc) return false
        if (transactionId != other.transactionId) return false
        if (refundData != other.refundData) return false

        return true
    }

    /**
     * Mixes the same fields as equals with the 31 multiplier; ticketCode is added as its raw Int.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + cardNumber.hashCode()
        result = 31 * result + created.hashCode()
        result = 31 * result + orderId.hashCode()
        result = 31 * result + ticketCode
        result = 31 * result + serviceId.hashCode()
        result = 31 * result + ticketName.hashCode()
        result = 31 * result + price.hashCode()
        result = 31 * result + desc.hashCode()
        result = 31 * result + transactionId.hashCode()
        result = 31 * result + refundData.hashCode()
        return result
    }

    /**
     * Prints cardNumber, transactionId and refundData in full; most labels use column names such
     * as order_id.
     */
    override fun toString(): String {
        return "PurchaseItem(id=$id, cardNumber=$cardNumber, created=$created, order_id=$orderId, ticket_code=$ticketCode, service_id=$serviceId, ticket_name=$ticketName, price=$price, desc=$desc, transaction_id=$transactionId, refund_data=$refundData)"
    }

}
