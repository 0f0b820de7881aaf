/*
 * Hands back the same PaymentStatusFragment each time it is invoked.
 */
package by.sydetro.android.troika.app.fragments

import androidx.fragment.app.Fragment

class FragmentOwnerProducer constructor(private val fragment: PaymentStatusFragment): Function0<Fragment> {
    override fun invoke(): Fragment = this.fragment
}
