/*
 * Response shape for active recurrent orders: lists of saved cards and SBP banks plus payment
 * settings. The class has a no-argument constructor, so Gson keeps the initial values below for
 * any key absent from the JSON.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.annotations.SerializedName

class ActiveRecurrentOrderResponse {

    /**
     * The is_active flag arrives as a String, not a Boolean, so any check on it compares text.
     */
    data class Card(

        @SerializedName("card")
        var card: String,

        @SerializedName("recurrent_id")
        var recurrentId: String,

        @SerializedName("device_id")
        var deviceId: String,

        @SerializedName("tid")
        var tid: String,

        @SerializedName("recurrent_order_id")
        var recurrentOrderId: String,

        @SerializedName("is_active")
        var isActive: String

    )

    data class SBPBank(

        @SerializedName("recurrent_id")
        var recurrentId: String,

        @SerializedName("bank_schema")
        var schema: String,

        @SerializedName("recurrent_order_id")
        var recurrentOrderId: String

    )

    /**
     * Stays null, not empty, when the key is missing, unlike cards and sbpBanks.
     */
    @SerializedName("available_payment_types")
    var availablePaymentTypes: ArrayList<Int>? = null

    @SerializedName("acquire")
    var acquire: String = "RBK"

    @SerializedName("google_gateway")
    var googleGateway: String = "rbkmoney"

    @SerializedName("gateway_merchant_id")
    var gatewayMerchantId: String = "rbkmoney-test"

    @SerializedName("google_pay_api_version")
    val googlePayApiVersion: Int = 2

    @SerializedName("cards")
    var cards: ArrayList<Card> = ArrayList()

    @SerializedName("sbp_banks")
    var sbpBanks: ArrayList<SBPBank> = ArrayList()

}
