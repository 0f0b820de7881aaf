/*
 * Builds typed navigation actions for the ticket screen. Each action pairs a navigation action id
 * with an argument Bundle that is rebuilt on every read of arguments. The companion functions are
 * the entry points, and each returns NavDirections for a NavController. The refill action carries
 * no arguments, so it uses ActionOnlyNavDirections.
 */
package by.sydetro.android.troika.app.troikaticket

import android.os.Bundle
import android.os.Parcelable

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.troikasdk.PaymentStatusType

import java.io.Serializable

class TroikaTicketFragmentDirections private constructor() {
  data class ActionTicketToHistory(
    val cardFilter: kotlin.String?
  ) : NavDirections {
    override val actionId: Int = R.id.action_ticket_to_history

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // A null filter is stored as a null string under "cardFilter".
        result.putString("cardFilter", this.cardFilter)
        return result
      }
  }

  data class ActionTicketToPayment(
    val ticketCode: Int
  ) : NavDirections {
    override val actionId: Int = R.id.action_ticket_to_payment

    override val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("ticketCode", this.ticketCode)
        return result
      }
  }

  data class ActionRestoreTicket(
    val paymentStatusType: PaymentStatusType
  ) : NavDirections {
    override val actionId: Int = R.id.action_restore_ticket

    override val arguments: Bundle
      get() {
        val result = Bundle()
        // The storage form is chosen by the enum's type: Parcelable first, then Serializable, and
        // otherwise an exception. A Kotlin enum is Serializable through java.lang.Enum, so an enum
        // that is not Parcelable takes the second branch.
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

  companion object {
    fun actionTicketToHistory(cardFilter: kotlin.String?): NavDirections =
        ActionTicketToHistory(cardFilter)

    fun actionTicketToPayment(ticketCode: Int): NavDirections =
        ActionTicketToPayment(ticketCode)

    fun actionRestoreTicket(paymentStatusType: PaymentStatusType): NavDirections =
        ActionRestoreTicket(paymentStatusType)

    fun actionTicketToRefill(): NavDirections = ActionOnlyNavDirections(R.id.action_ticket_to_refill)
  }
}
