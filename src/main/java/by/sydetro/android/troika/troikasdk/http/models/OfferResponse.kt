/*
 * Gson target for an offer reply holding last_offer_version and a url string.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.annotations.SerializedName

data class OfferResponse(

    @SerializedName("last_offer_version")
    var lastOfferVersion: Int,

    @SerializedName("url")
    var url: String
)
