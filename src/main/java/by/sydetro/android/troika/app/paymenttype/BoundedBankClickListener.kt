/*
 * Turns a tap on a bank with a recurrent order into a payment. The item at the tapped position in
 * the shared ref passes its recurrentOrderId to setRecurrentPayment with true, and the fragment
 * then moves to the status screen.
 */
package by.sydetro.android.troika.app.paymenttype

import android.view.View
import by.sydetro.android.troika.app.generic.RecyclerItemClickListener
import by.sydetro.android.troika.troikasdk.db.data.FPSItem
import kotlin.jvm.internal.Ref

class BoundedBankClickListener(
    private val fragment: PaymentTypeFragment,
    private val itemsRef: Ref.ObjectRef<List<FPSItem>?>
) :
    RecyclerItemClickListener {
    override fun onItemClick(position: Int, view: View) {
        fragment.hideProgress()
        // A null ref or a position outside the list gives null, so such a tap only hides progress.
        val item = try {
            itemsRef.element!![position]
        } catch (e: Throwable) {
            null
        }

        if (fragment.isAdded && item != null) {
            val paymentDetails = fragment.troikaSDK.transaction().paymentDetails
            paymentDetails.setRecurrentPayment(item.recurrentOrderId, true)
            fragment.navigateToStatus()
        }
    }
}
