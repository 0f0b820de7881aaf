/*
 * Passes a tap on a recurrent payment option to the fragment as a recurrentPay selection, together
 * with the tapped view and the matching FPS item.
 */
package unnamed

import android.view.View
import by.sydetro.android.troika.app.paymenttype.PaymentTypeFragment
import by.sydetro.android.troika.troikasdk.data.PaymentDetails.PaymentType
import by.sydetro.android.troika.troikasdk.db.data.FPSItem

class RecurrentPayClickListener(val fragment: PaymentTypeFragment, val items: ArrayList<FPSItem>, val position: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        // Position 0 takes the first item and any other position takes the second, so that case
        // needs at least two items.
        when(position){
            0-> fragment.onPaymentTypeSelected(PaymentType.recurrentPay, view, items[0])
            else-> fragment.onPaymentTypeSelected(PaymentType.recurrentPay, view, items[1])
        }
    }
}
