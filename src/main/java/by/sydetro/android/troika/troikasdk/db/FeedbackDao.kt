/*
 * Declares the Room queries over the feedback table: inserts that skip conflicting rows, reads
 * filtered by time, by channel and feedback id, or by pending status, plus status updates and
 * deletes. Rows carry two identifiers. id is matched by deleteFeedback and deleteFeedbacks, while
 * feedback_id, alone or with channel_id, is matched by the lookup, the updates and
 * deleteByFeedbackId.
 */
package by.sydetro.android.troika.troikasdk.db

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import by.sydetro.android.troika.troikasdk.db.data.FeedbackItem

@Dao
interface FeedbackDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertFeedback(logs: FeedbackItem): Long

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertFeedbacks(feedback: List<FeedbackItem>)

    @Query("DELETE FROM feedback WHERE id = :feedbackId")
    fun deleteFeedback(feedbackId: String)

    @Query("SELECT * FROM feedback")
    fun getFeedbacks(): List<FeedbackItem>

    @Query("SELECT * FROM feedback WHERE created > :timestamp ORDER BY created DESC;")
    fun getFeedbacksSince(timestamp: Long): List<FeedbackItem>

    @Query("SELECT * FROM feedback WHERE channel_id = :channelId AND feedback_id = :feedbackId")
    fun getFeedbackByChannelAndId(channelId: String, feedbackId: String): List<FeedbackItem>

    /**
     * The status is compared with a fixed literal, and rows come back lowest id first.
     */
    @Query("SELECT * FROM feedback WHERE feedback_status = 'wait_ack_user' order by id")
    fun getPendingFeedbacks(): List<FeedbackItem>

    /**
     * issueId is matched against channel_id, not against a column of its own name.
     */
    @Query("UPDATE feedback SET feedback_status = :status WHERE feedback_id = :feedbackId AND channel_id = :issueId")
    fun updateFeedbackStatus(feedbackId:String, issueId: String, status: String)

    @Delete
    fun deleteFeedbacks(feedbacks: List<FeedbackItem>)

    /**
     * Matches feedback_id, unlike deleteFeedback.
     */
    @Query("DELETE FROM feedback WHERE feedback_id = :feedbackId")
    fun deleteByFeedbackId(feedbackId: String)

    /**
     * Every row of the feedback, whatever its channel.
     */
    @Query("UPDATE feedback SET feedback_status = :status WHERE feedback_id = :feedbackId")
    fun updateStatus(feedbackId: String, status: String)

    companion object
}
