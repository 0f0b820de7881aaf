/*
 * Exposes the fragment returned by FragmentOwnerProducer as the ViewModelStoreOwner, asking the
 * producer again on each call.
 */
package by.sydetro.android.troika.app.fragments

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProducer constructor(private val producer: FragmentOwnerProducer): Function0<ViewModelStoreOwner> {
    override fun invoke(): ViewModelStoreOwner = this.producer.invoke()
}
