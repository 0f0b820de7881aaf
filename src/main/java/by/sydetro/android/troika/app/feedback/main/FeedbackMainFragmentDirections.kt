/*
 * Builds the navigation actions that leave the feedback main screen. Each action pairs a
 * destination action id with a Bundle of arguments, and that Bundle is rebuilt on every read of
 * arguments. The detail action is made through the companion factory, while the group and
 * new-request actions are constructed directly. The new-request action stores its FeedbackType
 * under a key that FeedbackNewFragmentArgs reads back.
 */
package by.sydetro.android.troika.app.feedback.main

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.troikasdk.FeedbackType
import java.io.Serializable

/**
 * Only a namespace: the private constructor means it is never instantiated, and callers use the
 * companion and the nested action classes.
 */
class FeedbackMainFragmentDirections private constructor() {
  companion object {
    @JvmStatic
    fun actionFeedbackDetail(
      feedbackChannel: String,
      feedbackId: String,
      feedbackTitle: String,
      feedbackStatus: String,
    ): NavDirections = ActionFeedbackDetail(feedbackChannel, feedbackId, feedbackTitle, feedbackStatus)
  }

  /**
   * A plain class whose handwritten equals, hashCode and toString cover only the four strings,
   * since tagId is not a property.
   */
  class ActionFeedbackDetail(
    public val feedbackChannel: String,
    public val feedbackId: String,
    public val feedbackTitle: String,
    public val feedbackStatus: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_feedback_detail

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("feedbackChannel", this.feedbackChannel)
        result.putString("feedbackId", this.feedbackId)
        result.putString("feedbackTitle", this.feedbackTitle)
        result.putString("feedbackStatus", this.feedbackStatus)
        // tagId is written with a null value, so containsKey("tagId") is true at the destination
        // even though no value is passed.
        result.putString("tagId", null)
        return result
      }

    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionFeedbackDetail) return false
      return feedbackChannel == other.feedbackChannel &&
          feedbackId == other.feedbackId &&
          feedbackTitle == other.feedbackTitle &&
          feedbackStatus == other.feedbackStatus
    }

    /**
     * Combines the fields in declaration order with multiplier 31, the same fields equals
     * compares, so equal actions hash alike.
     */
    override fun hashCode(): Int {
      var result = feedbackChannel.hashCode()
      result = result * 31 + feedbackId.hashCode()
      result = result * 31 + feedbackTitle.hashCode()
      result = result * 31 + feedbackStatus.hashCode()
      // tagId is always null and adds nothing beyond the last factor
      return result * 31
    }

    override fun toString(): String =
      "ActionFeedbackDetail(feedbackChannel=" + feedbackChannel + ", feedbackId=" + feedbackId +
          ", feedbackTitle=" + feedbackTitle + ", feedbackStatus=" + feedbackStatus + ", tagId=null)"
  }

  /**
   * A data class, so equality and hashing come from the two strings; its bundle carries no tagId
   * key.
   */
  data class ActionFeedbackEnterGroup(
    public val feedbackChannel: String,
    public val feedbackId: String,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_feedback_enter_group

    public override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("feedbackChannel", this.feedbackChannel)
        result.putString("feedbackId", this.feedbackId)
        return result
      }
  }

  /**
   * When no type is given the bundle still carries FeedbackType.Null, so the key is always present
   * for the reader.
   */
  data class ActionFeedbackToNew(
    val feedbackType: FeedbackType = FeedbackType.Null
  ) : NavDirections {
    public override val actionId: Int = R.id.action_feedback_to_new

    @Suppress("CAST_NEVER_SUCCEEDS")
    public override val arguments: Bundle
      get() {
        val result = Bundle()
        // The test is on the class, not the value, so every call takes the same branch; an enum
        // class passes the Serializable test because java.lang.Enum implements Serializable.
        if (Parcelable::class.java.isAssignableFrom(FeedbackType::class.java)) {
          result.putParcelable("feedbackType", this.feedbackType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FeedbackType::class.java)) {
          result.putSerializable("feedbackType", this.feedbackType as Serializable)
        } else {
          throw UnsupportedOperationException(FeedbackType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }
}
