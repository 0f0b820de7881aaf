/*
 * Returns the view model store of the lazily resolved owner. The Lazy produces the owner only on
 * its first read and reuses it afterwards.
 */
package by.sydetro.android.troika.app.fragments

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer constructor(private val ownerLazy: Lazy<ViewModelStoreOwner>)
    : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        val storeOwner = this.ownerLazy.value
        return storeOwner.viewModelStore
    }
}
