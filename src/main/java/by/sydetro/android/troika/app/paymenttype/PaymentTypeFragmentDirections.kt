/*
 * Builds the navigation actions that leave the payment-type screen, each pairing a fixed
 * destination action id with the arguments that destination expects. ActionTypeToPayment carries a
 * ticket code as an int. ActionToStatus and ActionTypeToCard carry a PaymentStatusType, stored as
 * Parcelable or Serializable depending on which interface the type implements.
 * ActionTypeToFeedbackNew takes no input. The companion factories create each action, and an
 * action's arguments Bundle is rebuilt on every read. equals and hashCode make actions with the
 * same arguments interchangeable.
 */
package by.sydetro.android.troika.app.paymenttype

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.NavDirections

import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.FeedbackType
import by.sydetro.android.troika.troikasdk.PaymentStatusType

import java.io.Serializable

class PaymentTypeFragmentDirections {

    class ActionTypeToPayment(val ticketCode: Int) : NavDirections {
        override val actionId: Int = R.id.action_PaymentType_to_Payment

        /**
         * A new Bundle is created on every access, so a caller changing one copy does not affect
         * later reads.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            result.putInt("ticketCode", this.ticketCode)
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Compares exact runtime classes, so an instance of any other class is never equal,
            // even with the same ticket code.
            if (javaClass != other?.javaClass) return false

            other as ActionTypeToPayment

            if (ticketCode != other.ticketCode) return false

            return true
        }

        override fun hashCode(): Int {
            // The ticket code itself is the hash; for example, ticket code 42 hashes to 42.
            return ticketCode
        }

        override fun toString(): String {
            return "ActionTypeToPayment(ticketCode=$ticketCode)"
        }
    }

    /**
     * Sends the status destination a PaymentStatusType under the key paymentStatusType.
     */
    class ActionToStatus(val paymentStatusType: PaymentStatusType) :
        NavDirections {
        override val actionId: Int = R.id.action_PaymentType_to_Status

        override val arguments: Bundle get() {
            val result = Bundle()
            // The check is made on the declared class, not on the instance; Parcelable wins when
            // the type implements both interfaces, and an enum type, being Serializable, would
            // take the second branch.
            if (Parcelable::class.java.isAssignableFrom(PaymentStatusType::class.java)) {
                result.putParcelable("paymentStatusType", this.paymentStatusType as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(PaymentStatusType::class.java)) {
                result.putSerializable("paymentStatusType", this.paymentStatusType as Serializable)
            } else {
                // Reached only when the type implements neither interface, and the error surfaces
                // when arguments is read, not when the action is built.
                throw UnsupportedOperationException(PaymentStatusType::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ActionToStatus

            if (paymentStatusType != other.paymentStatusType) return false

            return true
        }

        override fun hashCode(): Int {
            return paymentStatusType.hashCode()
        }

        override fun toString(): String {
            return "ActionToStatus(paymentStatusType=$paymentStatusType)"
        }
    }

    /**
     * Uses the same argument key and packing as ActionToStatus, but is bound to the card
     * destination.
     */
    class ActionTypeToCard(val paymentStatusType: PaymentStatusType) :
        NavDirections {
        override val actionId: Int = R.id.action_PaymentType_to_Card

        override val arguments: Bundle get() {
            val result = Bundle()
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

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            other as ActionTypeToCard

            if (paymentStatusType != other.paymentStatusType) return false

            return true
        }

        override fun hashCode(): Int {
            return paymentStatusType.hashCode()
        }

        override fun toString(): String {
            return "ActionTypeToCard(paymentStatusType=$paymentStatusType)"
        }
    }

    // The feedback type passed along is always FPS.
    class ActionTypeToFeedbackNew() : NavDirections {
        override val actionId: Int = R.id.action_PaymentType_to_Feedback_new

        override val arguments: Bundle get() {
            val result = Bundle()
            // Applies the same Parcelable-then-Serializable choice as the status actions to the
            // constant FeedbackType.fps, under the key feedbackType.
            if (Parcelable::class.java.isAssignableFrom(FeedbackType::class.java)) {
                result.putParcelable("feedbackType", FeedbackType.fps as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(FeedbackType::class.java)) {
                result.putSerializable("feedbackType", FeedbackType.fps as Serializable)
            } else {
                throw UnsupportedOperationException(
                    FeedbackType::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        /**
         * The class has no fields, so any two instances are equal, which matches the constant hash
         * below.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (javaClass != other?.javaClass) return false

            return true
        }

        override fun hashCode(): Int {
            return FeedbackType.fps.hashCode()
        }

        override fun toString(): String {
            return "ActionTypeToFeedbackNew(feedbackType=${FeedbackType.fps})"
        }
    }

    /**
     * Static factories, exposed to Java callers through JvmStatic, that each wrap one action's
     * constructor.
     */
    companion object {
        @JvmStatic
        fun actionTypeToPayment(ticketCode: Int) = ActionTypeToPayment(ticketCode)

        @JvmStatic
        fun actionToStatus(paymentStatusType: PaymentStatusType) =
            ActionToStatus(paymentStatusType)

        @JvmStatic
        fun actionTypeToCard(paymentStatusType: PaymentStatusType) =
            ActionTypeToCard(paymentStatusType)

        @JvmStatic
        fun actionTypeToFeedbackNew() = ActionTypeToFeedbackNew()

    }
}
