package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

/**
 * Serialized as a single request_key, taken from SBPRecurrentCreateResponse.requestKey.
 */
class SBPRecurrentStatusRequest(
    @SerializedName("request_key")
    val requestKey: String
) {
    /**
     * dump to string
     * @return full description of contents
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
