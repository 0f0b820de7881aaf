/*
 * Gson-mapped payment status response; open for subclasses, and time stays empty when its key is
 * missing.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.annotations.SerializedName

open class TransactionStatusResponse {

    @SerializedName("recurrent_order_id")
    var recurrentOrderId: String? = null

    @SerializedName("card")
    var card: String? = null

    @SerializedName("time")
    var time: String = ""
}
