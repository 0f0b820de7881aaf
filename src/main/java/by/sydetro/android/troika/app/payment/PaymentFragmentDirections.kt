/*
 * Navigation actions leaving PaymentFragment. ActionToType carries serviceId, priceMin and
 * ticketCode. ActionRestoreTicket always carries PaymentStatusType.Restore to the payment status
 * screen. The confirmation and ticket-selection actions carry no arguments, and the companion
 * factories build each action.
 */
package by.sydetro.android.troika.app.payment

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.troikasdk.PaymentStatusType

import java.io.Serializable

class PaymentFragmentDirections private constructor() {
  data class ActionToType(
    val serviceId: String,
    val priceMin: String?,
    val ticketCode: Int
  ) : NavDirections {
    override val actionId: Int = R.id.action_to_type

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("serviceId", this.serviceId)
        // priceMin is nullable. A null value is still stored, so the receiver finds the key
        // present but holding null.
        result.putString("priceMin", this.priceMin)
        result.putInt("ticketCode", this.ticketCode)
        return result
      }
  }

  class ActionRestoreTicket :  NavDirections {
    private val paymentStatusType = PaymentStatusType.Restore

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // Parcelable is tried before Serializable. An enum type would take the Serializable
        // branch, because java.lang.Enum implements Serializable. The exception is thrown only
        // when the type implements neither.
        if (Parcelable::class.java.isAssignableFrom(PaymentStatusType::class.java)) {
            result.putParcelable("paymentStatusType", this.paymentStatusType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(PaymentStatusType::class.java)) {
            result.putSerializable("paymentStatusType", this.paymentStatusType)
        } else {
          throw UnsupportedOperationException(PaymentStatusType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }

    override val actionId: Int
      get() = R.id.action_PaymentFragment_to_PaymentStatusFragment

    /**
     * All ActionRestoreTicket instances compare equal because each holds the same Restore value.
     * hashCode agrees because it hashes that shared value.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      return other is ActionRestoreTicket
    }

    override fun hashCode(): Int {
      return paymentStatusType.hashCode()
    }

    override fun toString(): String {
      return "ActionRestoreTicket(paymentStatusType=${paymentStatusType})"
    }
  }

  companion object {
    fun actionToType(
      serviceId: String,
      priceMin: String?,
      ticketCode: Int
    ): NavDirections = ActionToType(serviceId, priceMin, ticketCode)

    /**
     * ActionOnlyNavDirections passes an empty argument Bundle.
     */
    fun actionToConfirmation(): NavDirections = ActionOnlyNavDirections(R.id.action_to_confirmation)

    fun actionToTicketSelection(): NavDirections = ActionOnlyNavDirections(R.id.action_to_ticket_selection)
  }
}
