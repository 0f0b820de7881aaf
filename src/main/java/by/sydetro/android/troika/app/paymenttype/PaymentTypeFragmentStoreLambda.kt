/*
 * Resolves the lazy owner on the first call and returns its ViewModelStore, so the owner is looked
 * up only when needed.
 */
package by.sydetro.android.troika.app.paymenttype

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

import kotlin.Lazy

class PaymentTypeFragmentStoreLambda(private val lazy: Lazy<ViewModelStoreOwner>): () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return lazy.value.viewModelStore
    }
}
