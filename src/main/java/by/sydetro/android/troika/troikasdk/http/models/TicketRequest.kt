/*
 * Carries a ticket request, whose own JSON adds nothing beyond the inherited body and session id,
 * and a body model that holds only a transaction id. Both render JSON through Gson in toString.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class TicketRequest : BaseRequest() {

    override fun setBody(body: String): TicketRequest {
        this.body = body
        return this
    }

    override fun setSessionId(sessionId: String?) = apply {
        this.sessionId = sessionId
    }

    override fun toString(): String = Gson().toJson(this)

    class TicketBodyRequest {

        // Left out of the JSON while null.
        @SerializedName("transaction_id")
        private var transactionId: String? = null

        fun setTransactionId(transactionId: String?): TicketBodyRequest {
            this.transactionId = transactionId
            return this
        }

        fun getTransactionId(): String? {
            return transactionId
        }

        override fun toString(): String = Gson().toJson(this)
    }

}
