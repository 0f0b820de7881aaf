package by.sydetro.android.troika.troikasdk.data_db

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlin.jvm.JvmField

/**
 * Room entity whose table name comes from the class name. The '' defaults are SQL empty-string
 * literals used as the column default.
 */
@Entity
class HistoryItem (
        @PrimaryKey @ColumnInfo(name = "id") val id: Long,
        @ColumnInfo(name = "cardNumber") val cardNumber: String,
        @ColumnInfo(name = "balance") val balance: Long,
        @ColumnInfo(name = "lastTransitTime") val lastTransitTime: Long,
        @ColumnInfo(name = "operation") val operation: Int,
        @ColumnInfo(name = "createdAt") val createdAt: Long,
        @ColumnInfo(name = "order_id",defaultValue = "''") val order_id: String,
        @ColumnInfo(name = "session_id",defaultValue = "''") val session_id: String,
        @ColumnInfo(name = "sector", defaultValue = "0") val sector: Int,
        @ColumnInfo(name = "transport",defaultValue = "''")val transport: String?,
        @ColumnInfo(name = "validator",defaultValue = "''")val validator: String?,
        @ColumnInfo(name = "active_tickets",defaultValue = "''") val active_tickets: String?,
        @ColumnInfo(name = "exception_data",defaultValue = "''") val exception_data: String?
): Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering or adding a field in
     * one place only shifts every later value. A null parcel yields id 0, zeros and empty strings.
     * A null transport, validator, active_tickets or exception_data comes back as "", so the
     * round-tripped item is not equal to the original.
     */
    constructor(parcel: Parcel?) : this(
            parcel?.readLong() ?: 0L,
            parcel?.readString() ?: "",
            parcel?.readLong() ?: 0L,
            parcel?.readLong() ?: 0L,
            parcel?.readInt() ?: 0,
            parcel?.readLong() ?: 0L,
            parcel?.readString() ?: "",
            parcel?.readString() ?: "",
            parcel?.readInt() ?: 0,
            parcel?.readString()?:"",
            parcel?.readString()?:"",
            parcel?.readString()?:"",
        parcel?.readString()?:""
    ) {
    }

    fun getCardNumberText(): String = cardNumber

    fun getBalanceAmount(): Long = balance

    fun getLastTransitTimeValue(): Long = lastTransitTime

    fun getOrderIdText(): String = order_id

    fun getTransportName(): String? = transport

    fun getTickets(): String? = active_tickets

    fun getValidatorId(): String? = validator

    fun getSectorNumber(): Int = sector

    /**
     * Write order must match the Parcel constructor's read order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(cardNumber)
        dest.writeLong(balance)
        dest.writeLong(lastTransitTime)
        dest.writeInt(operation)
        dest.writeLong(createdAt)
        dest.writeString(order_id)
        dest.writeString(session_id)
        dest.writeInt(sector)
        dest.writeString(transport)
        dest.writeString(validator)
        dest.writeString(active_tickets)
        dest.writeString(exception_data)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HistoryItem> = object : Parcelable.Creator<HistoryItem> {
            override fun createFromParcel(parcel: Parcel?): HistoryItem {
                return HistoryItem(parcel)
            }

            override fun newArray(size: Int): Array<HistoryItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Compares every column including id, so two rows with the same content but different ids are
     * unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HistoryItem) return false

        if (id != other.id) return false
        if (cardNumber != other.cardNumber) return false
        if (balance != other.balance) return false
        if (lastTransitTime != other.lastTransitTime) return false
        if (operation != other.operation) return false
        if (createdAt != other.createdAt) return false
        if (order_id != other.order_id) return false
        if (session_id != other.session_id) return false
        if (sector != other.sector) return false
        if (transport != other.transport) return false
        if (validator != other.validator) return false
        if (active_tickets != other.active_tickets) return false
        if (exception_data != other.exception_data) return false

        return true
    }

    /**
     * Combines each field with the 31 multiplier over the same fields as equals; Int overflow
     * simply wraps, and null strings add 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + cardNumber.hashCode()
        result = 31 * result + balance.hashCode()
        result = 31 * result + lastTransitTime.hashCode()
        result = 31 * result + operation
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + order_id.hashCode()
        result = 31 * result + session_id.hashCode()
        result = 31 * result + sector
        result = 31 * result + (transport?.hashCode() ?: 0)
        result = 31 * result + (validator?.hashCode() ?: 0)
        result = 31 * result + (active_tickets?.hashCode() ?: 0)
        result = 31 * result + (exception_data?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "HistoryItem(id=$id, cardNumber=$cardNumber, balance=$balance, lastTransitTime=$lastTransitTime, operation=$operation, createdAt=$createdAt, order_id=$order_id, session_id=$session_id, sector=$sector, transport=$transport, validator=$validator, active_tickets=$active_tickets, exception_data=$exception_data)"
    }

}
