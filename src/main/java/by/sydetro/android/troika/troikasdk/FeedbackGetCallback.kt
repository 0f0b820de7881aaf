/*
 * Converts feedback threads fetched from the server into locally saved FeedbackItem records and
 * returns them. When sendMessages is set, a disk task on the feedback repository is queued first,
 * and each thread gets two extra saved items: the thread's own text and a sent-confirmation
 * message. Threads whose status is not opened update the stored status. Every message in a thread
 * is saved and appended to feedbackItems, which goes to onSuccess once all threads are done.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.FeedbackStatus
import by.sydetro.android.troika.troikasdk.db.data.FeedbackItem
import by.sydetro.android.troika.troikasdk.http.models.FeedbackGetResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import java.util.ArrayList
import java.util.Date
import unnamed.TypedTaskRunnable

class FeedbackGetCallback(
    val sendMessages: Boolean,
    val sdk: TroikaSDK,
    val defaultFeedbackId: String,
    val feedbackItems: ArrayList<FeedbackItem>,
    val callback: SDKService.FeedbackCallback<List<FeedbackItem>>
) : SalePoint.SalePointCallback<ArrayList<FeedbackGetResponse>> {

    override fun onError(e: Exception) {
        callback.onError(e)
    }

    override fun onResult(result: ArrayList<FeedbackGetResponse>) {

        if (sendMessages) {
            val repository = sdk.feedbackRepository
            repository.appExecutors.diskIO.execute(TypedTaskRunnable(29, repository, TroikaSDKFeedbackGetDeleteCallback(sdk)))
        }

        for (feedbackResponse: FeedbackGetResponse in result) {
            var feedbackId = feedbackResponse.feedbackId
            val title = feedbackResponse.title
            val text = feedbackResponse.text
            // Must match a FeedbackStatus constant name exactly, since valueOf below throws
            // IllegalArgumentException for anything else and onResult then ends before the
            // callback.
            val status = feedbackResponse.status
            // Date(created).time gives back created unchanged, so items keep the server's
            // millisecond timestamp.
            val created = feedbackResponse.created

            //время, когда отправлено обращение
            val feedbackDate = Date(created)

            //статус обращения
            val feedbackStatus = FeedbackStatus.valueOf(status)

            val type = feedbackStatus.name
            // Threads without an id save their items under defaultFeedbackId, so all such threads
            // end up under that one id.
            if (feedbackId.isEmpty()) feedbackId = defaultFeedbackId

            if (sendMessages) {
                sdk.saveFeedbackItem(
                    FeedbackItem(
                        0,
                        feedbackDate.time,
                        1,
                        "_3f",
                        title,
                        feedbackId,
                        type,
                        text ?: "",
                        "",
                        "Y"
                    ), null
                )
                val message: String
                // The confirmation text names defaultFeedbackId, not the thread's own feedbackId.
                message = sdk.getFormattedString("troika_app_feedback_send_success", defaultFeedbackId)
                val sendText = sdk.getParam("troika_app_feedback_send_text")
                // trimIndent drops the shared indentation and the blank first and last lines,
                // leaving three lines: message, sendText, and the thread text, or an empty line
                // when the text is null.
                val textCalc = """
                            $message
                            $sendText
                            ${text ?: ""}
                            """.trimIndent()
                sdk.saveFeedbackItem(
                    FeedbackItem(
                        0, feedbackDate.time, 0, "_3f", title, feedbackId, type, textCalc, "", "Y"
                    ), null
                )
            }

            // обновляем фидбек
            if (FeedbackStatus.opened !== feedbackStatus)
                // Opened threads are left as stored; only other statuses are written back.
                sdk.updateFeedbackStatus(feedbackId, title, feedbackStatus)

            // A null items list is treated as empty by the loop below.
            val itemArrayList = feedbackResponse.items

            //добывка всех сообщений
            for (feedbackItemResponse in itemArrayList ?: emptyList()) {
                val messageDate = feedbackItemResponse.created
                val date = Date(messageDate)

                val direction = feedbackItemResponse.direction
                val pic = feedbackItemResponse.pic ?: ""

                // Messages with direction "s" get notification 0; any other value gets 1.
                val notification = if (direction == "s") 0
                else 1

                var itemText = feedbackItemResponse.text
                // An empty or null text on a message with a picture is replaced by a file
                // placeholder chosen by direction; a message with neither keeps empty text.
                if ((itemText == null || itemText.isEmpty()) && pic.isNotEmpty()) {
                    itemText = if (direction == "s") sdk.getParam("file_downloaded")
                    else sdk.getParam("file_uploaded")
                }

                // The last argument is "Y" when sendMessages is set and "N" otherwise, while the
                // thread-level items above always use "Y".
                val item = FeedbackItem(
                    0,
                    date.time,
                    notification,
                    "_3f",
                    title,
                    feedbackId,
                    type,
                    if (itemText != null) itemText else "",
                    pic,
                    if (sendMessages) "Y" else "N"
                )
                sdk.saveFeedbackItem(item, null)
                // Only per-message items are collected; the two thread-level items saved above are
                // stored but not returned.
                feedbackItems.add(item)
            }
        }
        // feedbackItems may already hold entries from the caller, and those are returned together
        // with the new ones.
        callback.onSuccess(feedbackItems)
    }
}
