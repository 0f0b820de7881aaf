/*
 * Holds the server's reply to an order, with Gson mapping the snake_case keys onto the properties,
 * including the nested fps and taldavel blocks. Each nested class turns itself back into JSON
 * through toString.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * Gson fills these objects without calling the Kotlin constructor. So orderId can still be null at
 * runtime when order_id is absent, despite its non-null type.
 */
data class OrderResponse(
    @SerializedName("order_id")
    var orderId: String,
    @SerializedName("key")
    var key: String?,
    @SerializedName("alba_service_id")
    var albaServiceId: String?,
    @SerializedName("url")
    var url: String?,
    @SerializedName("token_url")
    var tokenUrl: String?,
    @SerializedName("invoice_access_token")
    var invoiceAccessToken: String?,
    @SerializedName("acquire")
    var acquire: String?,
    @SerializedName("fps")
    var fps: FPS?,
    @SerializedName("taldavel")
    var taldaVel: TaldaVel?,
    @SerializedName("commission")
    var commission: String?,
) {
    /**
     * paymentId and errorCode are non-null in type only, for the same reason; deepLink may be null
     * here, unlike in TaldaVel.
     */
    data class FPS(
        @SerializedName("payment_id")
        var paymentId: String,
        @SerializedName("deep_link")
        var deepLink: String?,
        @SerializedName("error_code")
        var errorCode: String,
        @SerializedName("error_message")
        var errorMessage: String?,
    ) {
        override fun toString(): String = Gson().toJson(this)
    }

    data class TaldaVel(
        @SerializedName("payment_id")
        var paymentId: String,
        @SerializedName("deep_link")
        var deepLink: String,
        @SerializedName("error_code")
        var errorCode: String,
        @SerializedName("error_message")
        var errorMessage: String?,
    ) {
        /**
         * As in FPS, a new Gson instance is built on each call.
         */
        override fun toString(): String = Gson().toJson(this)
    }
}
