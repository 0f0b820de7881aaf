/*
 * Supplies CreationExtras for building a view model: it resolves the lazily held owner and returns
 * its default creation extras, or CreationExtras.Empty when the owner has no default factory.
 */
package by.sydetro.android.troika.app.fragments

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProducer constructor(private val ownerLazy: Lazy<ViewModelStoreOwner>)
    : Function0<CreationExtras>{
    override fun invoke(): CreationExtras {
        val owner = this.ownerLazy.value
        return (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
