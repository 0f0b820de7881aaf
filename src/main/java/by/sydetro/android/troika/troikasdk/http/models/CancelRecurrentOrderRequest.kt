package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * Serialized as a single recurrent_order_id: the recurrent order to cancel.
 */
class CancelRecurrentOrderRequest(
    @SerializedName("recurrent_order_id")
    val recurrentOrderId: String
) {
    /**
     * dump to string
     * @return full description of contents
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
