package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.annotations.SerializedName

/** The body of a read or status reply that finds an unconfirmed purchase on the card: its price and order id. */
class CheckUnconfirmedBodyResponse(
    @SerializedName("price") val price: String?,
    @SerializedName("order_id") val orderId: String?
)
