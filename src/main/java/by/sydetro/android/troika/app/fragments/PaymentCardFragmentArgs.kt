/*
 * Holds the one required navigation argument, a PaymentStatusType, and rebuilds it from a Bundle.
 * fromBundle sets the class loader, then checks that the key is present, that the type can be
 * stored in a bundle and that the value is non-null. Each failed check throws an exception rather
 * than returning a default.
 */
package by.sydetro.android.troika.app.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import by.sydetro.android.troika.troikasdk.PaymentStatusType
import java.io.Serializable

data class PaymentCardFragmentArgs(
  val paymentStatusType: PaymentStatusType
) : NavArgs {
  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): PaymentCardFragmentArgs {
      // The bundle needs this class loader to unmarshal the stored value.
      bundle.classLoader = PaymentCardFragmentArgs::class.java.classLoader
      val __paymentStatusType : PaymentStatusType?
      if (bundle.containsKey("paymentStatusType")) {
        // Enums are Serializable, so an enum type passes this check.
        if (Parcelable::class.java.isAssignableFrom(PaymentStatusType::class.java) ||
            Serializable::class.java.isAssignableFrom(PaymentStatusType::class.java)) {
          __paymentStatusType = bundle.get("paymentStatusType") as PaymentStatusType?
        } else {
          throw UnsupportedOperationException(PaymentStatusType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (__paymentStatusType == null) {
          throw IllegalArgumentException("Argument \"paymentStatusType\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"paymentStatusType\" is missing and does not have an android:defaultValue")
      }
      return PaymentCardFragmentArgs(__paymentStatusType)
    }
  }
}
