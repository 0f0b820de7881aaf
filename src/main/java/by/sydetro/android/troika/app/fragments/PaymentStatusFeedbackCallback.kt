/*
 * Receives the result of a feedback submission made from the payment status screen. A failure is
 * only logged with the number, email, date and text, while a success is turned into a FeedbackItem
 * and stored through the SDK.
 */
package by.sydetro.android.troika.app.fragments

import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.db.data.FeedbackItem
import by.sydetro.android.troika.troikasdk.http.models.FeedbackResponse
import timber.log.Timber
import java.util.Date

class PaymentStatusFeedbackCallback(val date: Date, val description: String, val fragment: PaymentStatusFragment,
                                    val number: String, val email: String) : SDKService.FeedbackCallback<FeedbackResponse<Any>> {

    override fun onError(e: Exception) {

        Timber.e(e, "can't create feedback for $number email: $email, $date: $description")
    }

    /**
     * The first id falls back from issueMantisId to feedbackId to an empty string. With
     * issueMantisId null and feedbackId "F1", both id fields hold "F1".
     */
    override fun onSuccess(result: FeedbackResponse<Any>) {

        // add item
        val item =    FeedbackItem(0L, date.time, 1 ,
            "_3f",
            result.issueMantisId ?:   result.feedbackId  ?:  "",
            result.feedbackId ?:  "",

            "opened",
            description,
            "",
            "Y"

        )

        fragment.troikaSDK.saveFeedbackItem(item, null)
    }
}
