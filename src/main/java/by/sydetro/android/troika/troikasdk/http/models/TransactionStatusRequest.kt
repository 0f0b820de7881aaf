/*
 * Builds the transaction status request. The outer class adds a terminal serial to the inherited
 * body and session id. TransactionStatusBodyRequest gathers order details, an error code, a fixed
 * version and a list of changed card blocks held as ChangeData. The convert extension marks each
 * entry without a record attempt as NO_WRITE. Both classes produce JSON with Gson, and setters
 * return the same instance.
 */
package by.sydetro.android.troika.troikasdk.http.models

import by.sydetro.android.troika.troikasdk.ChangeDataStatus
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.ConfirmType

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName
import timber.log.Timber

class TransactionStatusRequest : BaseRequest() {

    /**
     * Sent as "term_serial", the same key the session and status bodies use for their device id.
     */
    @SerializedName("term_serial")
    private var deviceId: String? = null

    override fun setBody(body: String): TransactionStatusRequest {
        this.body = body
        return this
    }

    override fun setSessionId(sessionId: String?) = apply {
        this.sessionId = sessionId
    }

    fun setDeviceId(deviceId: String?): TransactionStatusRequest {
        this.deviceId = deviceId
        return this
    }

    fun getDeviceId(): String? {
        return deviceId
    }

    override fun toString(): String = Gson().toJson(this)

    class TransactionStatusBodyRequest {

        data class ChangeData(
            @SerializedName("block_num")
            val blockNum: Int,
            @SerializedName("block_data")
            var blockData: String,
            @SerializedName("status")
            var status: ChangeDataStatus
        ) {

            /**
             * Declared outside the constructor, so it is not compared, hashed or carried by
             * copy(). A default Gson still writes it under the plain name "recordAttempt".
             */
            var recordAttempt: Boolean = false

            /**
             * Equality uses only blockNum, blockData and status. Two entries that differ only in
             * recordAttempt count as equal, so a set or distinct() keeps just one of them.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is ChangeData) return false

                if (blockNum != other.blockNum) return false
                if (blockData != other.blockData) return false
                if (status != other.status) return false

                return true
            }

            /**
             * Combines the same three fields as equals, which keeps the two consistent: (blockNum
             * * 31 + blockData hash) * 31 + status hash.
             */
            override fun hashCode(): Int {
                var result = blockNum.hashCode()
                result = result * 31 + blockData.hashCode()
                result = result * 31 + status.hashCode()
                return result
            }
        }

        @SerializedName("comment")
        private var comment: String? = null

        @SerializedName("errorcode")
        private var errorCode: Int = 0

        @SerializedName("fps_package")
        private var fpsId: String? = null

        @SerializedName("is_clarify")
        private var isClarify: String? = null

        @SerializedName("order_id")
        private var orderId: String? = null

        @SerializedName("recurrent_order_id")
        private var recurrentOrderId: String? = null

        @SerializedName("status")
        private var status: ConfirmType? = null

        @SerializedName("user_name")
        private var userName: String? = null

        @SerializedName("user_phone")
        private var userPhone: String? = null

        // Fixed at 2 with no setter, so every serialized body reports version 2.
        @SerializedName("version")
        private val version: Int = 2

        // There is no setter, so callers fill this list in place through getChangedDataList. Gson
        // writes it as an empty array when nothing was added.
        @SerializedName("changed_data_list")
        private val changedDataList: MutableList<ChangeData> = mutableListOf()

        override fun toString(): String = Gson().toJson(this)

        fun getFpsId(): String? {
            return fpsId
        }

        fun isClarify(): String? {
            return isClarify
        }

        fun setFpsId(fpsId: String?): TransactionStatusBodyRequest {
            this.fpsId = fpsId
            return this
        }

        fun getStatus(): ConfirmType? {
            return status
        }

        fun getOrderId(): String? {
            return orderId
        }

        fun getComment(): String? {
            return comment
        }

        fun getUserName(): String? {
            return userName
        }

        fun getErrorCode(): Int {
            return errorCode
        }

        fun getUserPhone(): String? {
            return userPhone
        }

        fun setUserPhone(userPhone: String?): TransactionStatusBodyRequest {
            this.userPhone = userPhone
            return this
        }

        fun setUserName(userName: String?): TransactionStatusBodyRequest {
            this.userName = userName
            return this
        }

        fun setErrorCode(errorCode: Int): TransactionStatusBodyRequest {
            this.errorCode = errorCode
            return this
        }

        fun setOrderId(orderId: String?): TransactionStatusBodyRequest {
            this.orderId = orderId
            return this
        }

        fun setComment(comment: String?): TransactionStatusBodyRequest {
            this.comment = comment
            return this
        }

        fun getRecurrentOrderId(): String? {
            return recurrentOrderId
        }

        fun setRecurrentOrderId(recurrentOrderId: String?): TransactionStatusBodyRequest {
            this.recurrentOrderId = recurrentOrderId
            return this
        }

        fun setIsClarify(isClarify: String?): TransactionStatusBodyRequest {
            this.isClarify = isClarify
            return this
        }

        fun getVersion(): Int {
            return version
        }

        fun getChangedDataList(): MutableList<ChangeData> {
            return changedDataList
        }

        fun setStatus(status: ConfirmType?): TransactionStatusBodyRequest {
            this.status = status
            return this
        }

    }

}

/**
 * Returns a new list and leaves the receiver unchanged. Entries with recordAttempt true are kept
 * as the same instance. Every other entry becomes a copy with the same block number and data but
 * status NO_WRITE. For example, given [block 4 attempted, block 5 not], block 4 stays as it is and
 * block 5 comes back as NO_WRITE.
 */
fun List<TransactionStatusRequest.TransactionStatusBodyRequest.ChangeData>.convert(): List<TransactionStatusRequest.TransactionStatusBodyRequest.ChangeData> {
    val result: MutableList<TransactionStatusRequest.TransactionStatusBodyRequest.ChangeData> = ArrayList()
    for (element in this) {
        var element = element
        try {
            if (!element.recordAttempt) {
                element = TransactionStatusRequest.TransactionStatusBodyRequest.ChangeData(
                    element.blockNum, element.blockData, ChangeDataStatus.NO_WRITE
                )
            }
        } catch (ex: Exception) {
            // Timber applies this tag to the next log call on the same thread. On failure the
            // original element is still added, so the result always matches the receiver's size.
            Timber.tag("ex")
            Timber.e(ex, "transactionStatusBodyRequest prepare exception, change data: $this")
        }
        result.add(element)
    }
    return result
}
