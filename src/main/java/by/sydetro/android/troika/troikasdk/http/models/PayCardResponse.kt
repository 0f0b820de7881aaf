/*
 * Holds the reply to a card payment call: a transaction id, optional HTML with a hidden flag, and
 * an error message with an integer code, unlike OrderStatusResponse's string code.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.annotations.SerializedName

data class PayCardResponse(
        @SerializedName("transactionId")
        var transactionid: String?,
        @SerializedName("html")
        var html: String?,
        @SerializedName("is_hidden")
        var isHidden: Boolean,
        @SerializedName("error_message")
        var errMsg: String?,
        @SerializedName("error_code")
        var errorCode: Int
)
