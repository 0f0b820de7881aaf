/*
 * Builds the navigation actions that leave the Troika home screen, each pairing an action id from
 * R with a Bundle of arguments for the Navigation component. The companion's functions are the
 * entry points. Actions without arguments use ActionOnlyNavDirections. The feedback and restore
 * actions are classes whose arguments getter builds a fresh Bundle on every read. The Bundle keys
 * must match the argument names that the destinations read back.
 */
package by.sydetro.android.troika.app.troika

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.troikasdk.FeedbackType
import by.sydetro.android.troika.troikasdk.PaymentStatusType
import java.io.Serializable

/**
 * The private constructor means callers use only the companion functions and the nested classes.
 */
class TroikaFragmentDirections private constructor() {
  companion object {
    public fun actionHomeToTicket(): NavDirections = ActionOnlyNavDirections(R.id.action_home_to_ticket)

    /**
     * tagId defaults to null, and that null is still written to the Bundle under the tagId key.
     */
    public fun actionHomeToFeedback(
      feedbackChannel: String,
      feedbackId: String,
      feedbackTitle: String,
      feedbackStatus: String,
      tagId: String? = null,
    ): NavDirections = ActionHomeToFeedback(feedbackChannel, feedbackId, feedbackTitle, feedbackStatus, tagId)

    /**
     * Called with no argument, it opens the screen with FeedbackType.Read.
     */
    public fun actionHomeToFeedbackNew(feedbackType: FeedbackType = FeedbackType.Read): NavDirections =
        ActionHomeToFeedbackNew(feedbackType)

    public fun actionHomeToOffer(): NavDirections = ActionOnlyNavDirections(R.id.action_home_to_offer)

    public fun actionRestoreTicket(paymentStatusType: PaymentStatusType): NavDirections =
        ActionRestoreTicket(paymentStatusType)
  }

  /**
   * As a data class, equality and hashCode compare all five strings; actionId is the same fixed id
   * for every instance.
   */
  public data class ActionHomeToFeedback(
    public val feedbackChannel: String,
    public val feedbackId: String,
    public val feedbackTitle: String,
    public val feedbackStatus: String,
    public val tagId: String? = null,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_home_to_feedback

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        result.putString("feedbackChannel", this.feedbackChannel)
        result.putString("feedbackId", this.feedbackId)
        result.putString("feedbackTitle", this.feedbackTitle)
        result.putString("feedbackStatus", this.feedbackStatus)
        result.putString("tagId", this.tagId)
        return result
      }
  }

  public class ActionHomeToFeedbackNew(
    public val feedbackType: FeedbackType = FeedbackType.Read,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_home_to_feedback_new

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        // The test checks the declared class, not the value, so every FeedbackType takes the same
        // branch. A Kotlin enum is Serializable, so it takes the second branch unless it also
        // implements Parcelable.
        if (Parcelable::class.java.isAssignableFrom(FeedbackType::class.java)) {
          result.putParcelable("feedbackType", this.feedbackType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FeedbackType::class.java)) {
          result.putSerializable("feedbackType", this.feedbackType as Serializable)
        } else {
          // The error is thrown when arguments is read, not when the action is constructed.
          throw UnsupportedOperationException(FeedbackType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    /**
     * Equality depends only on feedbackType, matching the data classes beside it.
     */
    public override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is ActionHomeToFeedbackNew) return false
      if (this.feedbackType != other.feedbackType) return false
      return true
    }

    /**
     * This agrees with equals: equal feedbackType values give equal hash codes.
     */
    public override fun hashCode(): Int {
      return feedbackType.hashCode()
    }

    public override fun toString(): String {
      return "ActionHomeToFeedbackNew(feedbackType=$feedbackType)"
    }
  }

  /**
   * TroikaFragmentCallback constructs this directly with FPSCancel or Restore to open ticket
   * restoration.
   */
  public data class ActionRestoreTicket(
    public val paymentStatusType: PaymentStatusType,
  ) : NavDirections {
    public override val actionId: Int = R.id.action_restore_ticket

    public override val arguments: Bundle
      @SuppressLint("RestrictedApi")
      get() {
        val result = Bundle()
        // This uses the same declared-type test as ActionHomeToFeedbackNew and stores the value
        // under the paymentStatusType key.
        if (Parcelable::class.java.isAssignableFrom(PaymentStatusType::class.java)) {
          result.putParcelable("paymentStatusType", this.paymentStatusType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PaymentStatusType::class.java)) {
          result.putSerializable("paymentStatusType", this.paymentStatusType as Serializable)
        } else {
          throw UnsupportedOperationException(PaymentStatusType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }
}
