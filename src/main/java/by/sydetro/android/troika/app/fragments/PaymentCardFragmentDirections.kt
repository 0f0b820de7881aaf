/*
 * Builds the navigation actions that lead away from the payment card screen. One action goes to a
 * status screen and carries a payment status. The other goes to a feedback screen. Each action
 * pairs a destination id from R with a Bundle that is rebuilt every time its arguments are read.
 */
package by.sydetro.android.troika.app.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.FeedbackType
import by.sydetro.android.troika.troikasdk.PaymentStatusType
import java.io.Serializable

/**
 * The private constructor means this class is never instantiated, so only its nested actions and
 * companion factories are used.
 */
class PaymentCardFragmentDirections private constructor() {
  /**
   * As a data class, two instances compare equal exactly when their paymentStatusType values are
   * equal.
   */
  data class ActionToStatus(
    val paymentStatusType: PaymentStatusType
  ) : NavDirections {
    override val actionId: Int = R.id.action_to_status

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is checked before Serializable, so a type implementing both is stored as a
        // Parcelable under the same key.
        if (Parcelable::class.java.isAssignableFrom(PaymentStatusType::class.java)) {
          result.putParcelable("paymentStatusType", this.paymentStatusType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PaymentStatusType::class.java)) {
          result.putSerializable("paymentStatusType", this.paymentStatusType as Serializable)
        } else {
          // This throws on each read of arguments, not when the action is constructed.
          throw UnsupportedOperationException(PaymentStatusType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  // The feedback type of this action is always FPS.
  class ActionCardToFeedbackNew : NavDirections {
    override val actionId: Int = R.id.action_card_to_feedback_new

    override val arguments: Bundle
      get() {
        val result = Bundle()
        if (Parcelable::class.java.isAssignableFrom(FeedbackType::class.java)) {
          result.putParcelable("feedbackType", FeedbackType.fps as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(FeedbackType::class.java)) {
          result.putSerializable("feedbackType", FeedbackType.fps as Serializable)
        } else {
          throw UnsupportedOperationException(FeedbackType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    /**
     * The action holds no state, so any two instances are equal.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      return other is ActionCardToFeedbackNew
    }

    /**
     * The hash is a constant, which is consistent with every instance being equal.
     */
    override fun hashCode(): Int = FeedbackType.fps.hashCode()

    override fun toString(): String = "ActionCardToFeedbackNew(feedbackType=" + FeedbackType.fps + ")"
  }

  companion object {
    public fun actionToStatus(paymentStatusType: PaymentStatusType): NavDirections =
        PaymentCardFragmentDirections.ActionToStatus(paymentStatusType)

    public fun actionCardToFeedbackNew(): NavDirections = ActionCardToFeedbackNew()
  }
}
