/*
 * Supplies ViewModel creation extras from a lazily resolved store owner. It returns the owner's
 * default extras when the owner offers a default factory, and CreationExtras.Empty otherwise,
 * reading the owner only when invoked.
 */
package by.sydetro.android.troika.app.paymenttype

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

import kotlin.Lazy

class PaymentTypeFragmentExtrasLambda(private val lazy: Lazy<ViewModelStoreOwner>): () -> CreationExtras {
    override fun invoke(): CreationExtras {
        val backStackEntry = lazy.value
        return if (backStackEntry is HasDefaultViewModelProviderFactory)
            backStackEntry.defaultViewModelCreationExtras
        else
            CreationExtras.Empty
    }
}
