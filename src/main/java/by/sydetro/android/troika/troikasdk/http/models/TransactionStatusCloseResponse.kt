/*
 * Adds the JSON keys of a closing transaction status reply on top of TransactionStatusResponse.
 */
package by.sydetro.android.troika.troikasdk.http.models

import by.sydetro.android.troika.troikasdk.data.Tickets

import com.google.gson.annotations.SerializedName

class TransactionStatusCloseResponse : TransactionStatusResponse() {
    @SerializedName("cl_status_response")
    var clStatusResponse: String? = null

    /**
     * Gson builds the object through its no-arg constructor, so a missing key keeps these
     * defaults; for example, amount stays "0".
     */
    @SerializedName("amount")
    var amount: String = "0"

    @SerializedName("service_id")
    var serviceId: String = ""

    @SerializedName("transaction_id")
    var transactionId: String = ""

    @SerializedName("tickets")
    var tickets: Tickets = Tickets()
}
