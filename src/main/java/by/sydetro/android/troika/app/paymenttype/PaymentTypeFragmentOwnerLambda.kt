/*
 * Returns the same payment-type fragment it was given on every call.
 */
package by.sydetro.android.troika.app.paymenttype

import androidx.fragment.app.Fragment

class PaymentTypeFragmentOwnerLambda(private val fragment: PaymentTypeFragment): () -> Fragment {
    override fun invoke(): Fragment = fragment
}
