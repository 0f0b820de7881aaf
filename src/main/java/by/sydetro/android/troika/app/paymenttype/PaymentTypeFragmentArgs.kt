/*
 * Holds the three navigation arguments of the payment-type screen and rebuilds them from a Bundle.
 * fromBundle reads serviceId, priceMin and ticketCode in that order. It throws
 * IllegalArgumentException at the first key that is absent, or, for the two strings, at a key that
 * is present but null. equals, hashCode and toString use all three fields, so two argument sets
 * with the same values behave as equal values.
 */
package by.sydetro.android.troika.app.paymenttype

import android.os.Bundle

import androidx.navigation.NavArgs

class PaymentTypeFragmentArgs(
    val serviceId: String,
    val priceMin: String,
    val ticketCode: Int
) : NavArgs {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PaymentTypeFragmentArgs

        if (serviceId != other.serviceId) return false
        if (priceMin != other.priceMin) return false
        if (ticketCode != other.ticketCode) return false

        return true
    }

    /**
     * Combines the fields with the usual multiplier of 31, so equal argument sets give equal
     * hashes; integer overflow simply wraps.
     */
    override fun hashCode(): Int {
        var result = serviceId.hashCode()
        result = 31 * result + priceMin.hashCode()
        result = 31 * result + ticketCode
        return result
    }

    override fun toString(): String {
        return "PaymentTypeFragmentArgs(serviceId=$serviceId, priceMin=$priceMin, ticketCode=$ticketCode)"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PaymentTypeFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = PaymentTypeFragmentArgs::class.java.classLoader
            val __serviceId : String?
            if (bundle.containsKey("serviceId")) {
                __serviceId = bundle.getString("serviceId")
                // A key that is present but holds null is rejected with its own message, separate
                // from the missing-key case.
                if (__serviceId == null) {
                    throw IllegalArgumentException("Argument \"serviceId\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"serviceId\" is missing and does not have an android:defaultValue")
            }
            val __priceMin : String?
            if (bundle.containsKey("priceMin")) {
                __priceMin = bundle.getString("priceMin")
                if (__priceMin == null) {
                    throw IllegalArgumentException("Argument \"priceMin\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"priceMin\" is missing and does not have an android:defaultValue")
            }
            val __ticketCode : Int?
            if (bundle.containsKey("ticketCode")) {
                // getInt never yields null, so only containsKey guards this value; a key holding a
                // non-int value would read as 0.
                __ticketCode = bundle.getInt("ticketCode")
            } else {
                throw IllegalArgumentException("Required argument \"ticketCode\" is missing and does not have an android:defaultValue")
            }
            return PaymentTypeFragmentArgs(__serviceId, __priceMin, __ticketCode)
        }
    }
}
