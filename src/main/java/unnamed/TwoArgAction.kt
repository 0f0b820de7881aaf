package unnamed

import android.content.DialogInterface

import by.sydetro.android.troika.app.fragments.PaymentStatusFragment
import by.sydetro.android.troika.troikasdk.db.data.FPSItem

class TwoArgAction(private val forwardingInstance: Any?,
        private val kind: Int) : Function2<Any?, Any?, Any> {

    override operator fun invoke(first: Any?, second: Any?): Any {
        return when(kind) {
            0 -> {
                val paymentPackages = forwardingInstance as List<*>
                val item1 = first as FPSItem
                val item2 = second as FPSItem
                // Items whose bankPackage matches an earlier entry of paymentPackages sort first.
                // The list needs at least three entries or indexing throws. item1 is checked
                // before item2 at each rank, and when both match the same entry the result is
                // zero.
                when {
                    paymentPackages[0] == item1.bankPackage -> if (paymentPackages[0] == item2.bankPackage) 0 else -1
                    paymentPackages[0] == item2.bankPackage -> 1
                    paymentPackages[1] == item1.bankPackage -> if (paymentPackages[1] == item2.bankPackage) 0 else -2
                    paymentPackages[1] == item2.bankPackage -> 2
                    paymentPackages[2] == item1.bankPackage -> if (paymentPackages[2] == item2.bankPackage) 0 else -3
                    paymentPackages[2] == item2.bankPackage -> 3

                    else -> 0
                }
            }
            1 -> {
                val fragment = forwardingInstance as PaymentStatusFragment
                val dialog = first as DialogInterface
                second as Int
                // The dialog is dismissed before the fragment. The button index in second is only
                // cast.
                dialog.dismiss()
                fragment.exitPayment(false)
                Unit
            }
            // The library-internal kind stands in TwoArgActionLibraryInternals; any other kind does
            // nothing here.
            else -> Unit
        }
    }

}
