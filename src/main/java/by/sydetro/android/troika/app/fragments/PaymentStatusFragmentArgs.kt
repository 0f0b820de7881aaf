/*
 * Reads the required paymentStatusType navigation argument out of a Bundle. fromBundle checks that
 * the key is present and that the type can travel in a Bundle, then casts the value. It fails with
 * an exception rather than falling back to a default.
 */
package by.sydetro.android.troika.app.fragments

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import by.sydetro.android.troika.troikasdk.PaymentStatusType
import java.io.Serializable

data class PaymentStatusFragmentArgs(val paymentStatusType: PaymentStatusType)
    : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PaymentStatusFragmentArgs {
            // Sets the class loader so the bundle can restore the app's own PaymentStatusType
            // class.
            bundle.classLoader = PaymentStatusFragmentArgs::class.java.classLoader

            if (!bundle.containsKey("paymentStatusType")) {
                throw IllegalArgumentException("Required argument \"paymentStatusType\" is missing and does not have an android:defaultValue")
            }
            // Java enums implement Serializable, so an enum passes this check.
            if (!Parcelable::class.java.isAssignableFrom(PaymentStatusType::class.java) &&
                !Serializable::class.java.isAssignableFrom(PaymentStatusType::class.java)) {
                throw UnsupportedOperationException(PaymentStatusType::class.java.name +
                        " must implement Parcelable or Serializable or must be an Enum.")
            }
            // A key holding null reaches the elvis below and throws there. A value of another type
            // fails at this cast instead.
            val paymentStatusType : PaymentStatusType? = bundle.get("paymentStatusType") as PaymentStatusType?

            return PaymentStatusFragmentArgs(
                paymentStatusType = paymentStatusType
                    ?: throw IllegalArgumentException("Argument \"paymentStatusType\" is marked as non-null but was passed a null value."))
        }
    }
}
