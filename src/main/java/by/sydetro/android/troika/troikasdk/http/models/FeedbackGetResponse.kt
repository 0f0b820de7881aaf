/*
 * Models a feedback thread that Gson maps from JSON: an outer record with id, title, status and
 * created value, plus an optional list of messages in items.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

data class FeedbackGetResponse(
        @SerializedName("created") var created: Long,
        @SerializedName("status") var status: String,
        @SerializedName("feedback_id") var feedbackId: String,
        @SerializedName("title") var title: String,
        @SerializedName("text") var text: String?,
        @SerializedName("items") var items: ArrayList<FeedbackItem>?) {


    /**
     * One message in the thread; direction is required, while pic and text may be null.
     */
    data class FeedbackItem(
            @SerializedName("created") var created: Long,
            @SerializedName("direction") var direction: String,
            @SerializedName("pic") var pic: String?,
            @SerializedName("text") var text: String?
    ){
        override fun toString(): String {
            return Gson().toJson(this)
        }
    }

    /**
     * Both toString methods render the object back to JSON with a fresh Gson, leaving out null
     * fields such as an absent items list.
     */
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
