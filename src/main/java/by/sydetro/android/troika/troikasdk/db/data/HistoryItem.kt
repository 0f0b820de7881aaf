package by.sydetro.android.troika.troikasdk.db.data

import android.os.Parcel
import android.os.Parcelable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlin.jvm.JvmField

/**
 * Room entity of the history table; the names and types follow HistoryDao_Impl and the schema in
 * TroikaDb_Impl.
 */
@Entity(tableName = "history")
class HistoryItem (
        @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val id: Long,
        @ColumnInfo(name = "card_number") val cardNumber: String,
        @ColumnInfo(name = "balance") val balance: Int,
        @ColumnInfo(name = "last_transit_time") val lastTransitTime: Long,
        @ColumnInfo(name = "operation") val operation: Int,
        @ColumnInfo(name = "dc_id") val dcId: Int,
        @ColumnInfo(name = "created_at") val createdAt: Long,
        @ColumnInfo(name = "order_id") val orderId: String,
        @ColumnInfo(name = "session_id") val sessionId: String,
        @ColumnInfo(name = "sector") val sector: Int,
        @ColumnInfo(name = "transport")val transport: String?,
        @ColumnInfo(name = "validator")val validator: String?,
        @ColumnInfo(name = "active_tickets") val activeTickets: String?,
        @ColumnInfo(name = "exception_data") val exceptionData: String?
): Parcelable {
    /**
     * Reads fields in exactly the order writeToParcel writes them; reordering or adding a field in
     * one place only shifts every later value. A null parcel yields id 0, zeros and empty strings.
     * A null transport, validator, activeTickets or exceptionData comes back as "", so the
     * round-tripped item is not equal to the original.
     */
    constructor(parcel: Parcel?) : this(
            parcel?.readLong() ?: 0L,
            parcel?.readString() ?: "",
            parcel?.readInt() ?: 0,
            parcel?.readLong() ?: 0L,
            parcel?.readInt() ?: 0,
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

    /**
     * Plain accessors; each returns its column value unchanged, and the nullable ones pass null
     * through.
     */
    fun getCardNumberText(): String = cardNumber

    fun getBalanceAmount(): Int = balance

    fun getLastTransitTimeValue(): Long = lastTransitTime

    fun getOrderIdText(): String = orderId

    fun getTransportName(): String? = transport

    fun getTickets(): String? = activeTickets

    fun getValidatorId(): String? = validator

    fun getSectorNumber(): Int = sector

    /**
     * Writes the fields in the sequence the Parcel constructor reads them: three longs, four ints
     * and seven strings in all.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(cardNumber)
        dest.writeInt(balance)
        dest.writeLong(lastTransitTime)
        dest.writeInt(operation)
        dest.writeInt(dcId)
        dest.writeLong(createdAt)
        dest.writeString(orderId)
        dest.writeString(sessionId)
        dest.writeInt(sector)
        dest.writeString(transport)
        dest.writeString(validator)
        dest.writeString(activeTickets)
        dest.writeString(exceptionData)
    }

    /**
     * Returns 0 because no field is a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HistoryItem> = object : Parcelable.Creator<HistoryItem> {
            // Delegates to the nullable-parcel constructor, so a null parcel yields a zero-filled
            // item instead of an exception.
            override fun createFromParcel(parcel: Parcel?): HistoryItem {
                return HistoryItem(parcel)
            }

            // Returns an array of nulls of the requested size for the framework to fill.
            override fun newArray(size: Int): Array<HistoryItem?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Compares all fourteen fields, id included; nullable strings compare with ==, so null equals
     * only null and differs from an empty string.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is HistoryItem) return false

        if (id != other.id) return false
        if (cardNumber != other.cardNumber) return false
        if (balance != other.balance) return false
        if (lastTransitTime != other.lastTransitTime) return false
        if (operation != other.operation) return false
        if (dcId != other.dcId) return false
        if (createdAt != other.createdAt) return false
        if (orderId != other.orderId) return false
        if (sessionId != other.sessionId) return false
        if (sector != other.sector) return false
        if (transport != other.transport) return false
        if (validator != other.validator) return false
        if (activeTickets != other.activeTickets) return false
        if (exceptionData != other.exceptionData) return false

        return true
    }

    /**
     * Combines the same fourteen fields as equals with multiplier 31, so equal items share a hash.
     * The Int fields operation, dcId and sector are added raw, and a null string adds 0. Example:
     * id 1 starts result at 1, then it becomes 31 plus cardNumber's hash, and so on.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + cardNumber.hashCode()
        result = 31 * result + balance.hashCode()
        result = 31 * result + lastTransitTime.hashCode()
        result = 31 * result + operation
        result = 31 * result + dcId
        result = 31 * result + createdAt.hashCode()
        result = 31 * result + orderId.hashCode()
        result = 31 * result + sessionId.hashCode()
        result = 31 * result + sector
        result = 31 * result + (transport?.hashCode() ?: 0)
        result = 31 * result + (validator?.hashCode() ?: 0)
        result = 31 * result + (activeTickets?.hashCode() ?: 0)
        result = 31 * result + (exceptionData?.hashCode() ?: 0)
        return result
    }

    /**
     * Lists every field; cardNumber, orderId and sessionId appear in full.
     */
    override fun toString(): String {
        return "HistoryItem(id=$id, cardNumber=$cardNumber, balance=$balance, lastTransitTime=$lastTransitTime, operation=$operation, dcId=$dcId, createdAt=$createdAt, orderId=$orderId, sessionId=$sessionId, sector=$sector, transport=$transport, validator=$validator, activeTickets=$activeTickets, exceptionData=$exceptionData)"
    }

}
