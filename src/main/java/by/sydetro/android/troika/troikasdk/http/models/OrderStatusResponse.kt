/*
 * Holds the parsed reply to an order-status query: a numeric status, an optional card value and
 * error details.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.annotations.SerializedName

data class OrderStatusResponse(
    @SerializedName("status")
    var status: Int,
    @SerializedName("card")
    var card: String?,
    @SerializedName("error_message")
    var errMsg: String?,
    @SerializedName("error_code")
    var errorCode: String
)
