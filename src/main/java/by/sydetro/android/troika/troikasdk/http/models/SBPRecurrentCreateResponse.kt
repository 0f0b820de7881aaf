package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

class SBPRecurrentCreateResponse {
    /**
     * Both fields stay as empty strings when the response leaves them out.
     */
    @SerializedName("link")
    val link = ""

    /**
     * request key for SBPRecurrentStatusRequest
     */
    @SerializedName("request_key")
    val requestKey = ""

    /**
     * dump to string
     * @return full description of contents
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
