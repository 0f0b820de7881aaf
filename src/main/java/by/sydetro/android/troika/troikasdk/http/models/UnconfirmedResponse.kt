/*
 * Gson model of the server reply for an unconfirmed operation: session and order ids, payment
 * type, provider, price, commission and the embedded ticket request, response and write bodies.
 * The nested Body types and block keys come straight from the other request and response models,
 * so their JSON shapes must match.
 */
package by.sydetro.android.troika.troikasdk.http.models

import by.sydetro.android.troika.troikasdk.TicketProvider
import com.google.gson.annotations.SerializedName

/**
 * As a data class, equality, hashCode and copy cover all nineteen constructor fields.
 */
data class UnconfirmedResponse (

    @SerializedName("session_key")
    val sessionKey: String,

    @SerializedName("order_id")
    val orderId: String,

    @SerializedName("payment_type")
    val paymentType: Int = -2,

    @SerializedName("provider")
    val ticketProvider: TicketProvider?,

    @SerializedName("session_created")
    val sessionCreated: String,

    @SerializedName("tickets_request")
    val clStatusRequest: ClStatusRequest.Body,

    @SerializedName("tickets_response")
    val clStatusResponse: ClStatusResponse.Body?,

    @SerializedName("data_response")
    val clWriteResponse: ClWriteResponse.Body?,

    @SerializedName("keys")
    val keys: ArrayList<StatusRequest.BlockData>?,

    @SerializedName("service_id")
    val mgtServiceId: String,

    @SerializedName("price")
    val price: String,

    @SerializedName("tid")
    val tid: String,

    @SerializedName("deeplink")
    val deeplink: String?,

    @SerializedName("commission")
    val commission: String,

    @SerializedName("changed_data")
    val changedData: String?,

    @SerializedName("ticket_code")
    val ticketCode: Int,

    @SerializedName("uid")
    val cardUID: String?,

    @SerializedName("errorcode")
    val errorCode: Int
)
