/*
 * Navigation directions out of the purse screen: each nested type pairs a navigation action id
 * with an arguments Bundle that is rebuilt from its fields each time the property is read. The
 * private constructor means only the nested types are used.
 */
package by.sydetro.android.troika.app.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.troikasdk.PaymentStatusType
import java.io.Serializable

class TroikaPurseFragmentDirections private constructor() {
  public companion object

  public data class ActionPurseToPayment(
    public val ticketCode: Int,
  ) : NavDirections {
    override public val actionId: Int = R.id.action_purseToPayment

    override public val arguments: Bundle
      get() {
        val result = Bundle()
        result.putInt("ticketCode", this.ticketCode)
        return result
      }
  }

  // The payment status argument is always PaymentStatusType.Restore
  public class ActionRestoreTicket : NavDirections {
    override public val actionId: Int = R.id.action_restore_ticket

    override public val arguments: Bundle
      get() {
        val paymentStatusType = PaymentStatusType.Restore
        val result = Bundle()
        // The enum is stored as Parcelable when its type implements that interface, and as
        // Serializable otherwise; Java enums are always Serializable.
        if (Parcelable::class.java.isAssignableFrom(PaymentStatusType::class.java)) {
          result.putParcelable("paymentStatusType", (paymentStatusType as Any) as Parcelable)
          return result
        }
        if (!Serializable::class.java.isAssignableFrom(PaymentStatusType::class.java)) {
          throw UnsupportedOperationException(PaymentStatusType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putSerializable("paymentStatusType", paymentStatusType)
        return result
      }

    /**
     * Every instance carries the same fixed argument, so any two ActionRestoreTicket instances are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
      if (this === other) {
        return true
      }
      return other is ActionRestoreTicket
    }

    /**
     * The hash comes from the constant argument, which keeps it consistent with equals treating
     * all instances alike.
     */
    override fun hashCode(): Int = PaymentStatusType.Restore.hashCode()

    override fun toString(): String =
        "ActionRestoreTicket(paymentStatusType=" + PaymentStatusType.Restore + ")"
  }

  /**
   * PurseSubmitClickListener passes the typed top-up sum as priceMin.
   */
  public data class ActionToType(
    public val serviceId: String,
    public val priceMin: String,
    public val ticketCode: Int,
  ) : NavDirections {
    override public val actionId: Int = R.id.action_toType

    override public val arguments: Bundle
      get() {
        val result = Bundle()
        result.putString("serviceId", this.serviceId)
        result.putString("priceMin", this.priceMin)
        result.putInt("ticketCode", this.ticketCode)
        return result
      }
  }
}
