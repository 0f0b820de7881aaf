/*
 * Extends BaseResponse<T> with feedback_id and two issue identifiers that Gson fills from the
 * response JSON; only feedbackId is publicly settable.
 */
package by.sydetro.android.troika.troikasdk.http.models

import com.google.gson.annotations.SerializedName

class FeedbackResponse<T> : BaseResponse<T>() {

    @SerializedName("feedback_id")
    var feedbackId: String? = null

    @SerializedName("issue_mantis_id")
    var issueMantisId: String? = null
        private set

    @SerializedName("issue_note_id")
    var issueNoteId: String? = null
        private set

}
