/*
 * Adapts a fragment-producing function into a ViewModelStoreOwner supplier, calling that function
 * on each invoke.
 */
package by.sydetro.android.troika.app.paymenttype

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner

class PaymentTypeFragmentStoreOwnerLambda(private val owner: () -> Fragment): () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = owner()
}
