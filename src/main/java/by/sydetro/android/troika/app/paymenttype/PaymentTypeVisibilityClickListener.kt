package by.sydetro.android.troika.app.paymenttype

import android.view.View
import by.sydetro.android.troika.troikasdk.PaymentType

/**
 * Forwards adapter taps to the fragment without log text.
 */
class PaymentTypeVisibilityClickListener(
    private val fragment: PaymentTypeFragment
) : PaymentTypeAdapter.PaymentTypeItemClickListener {
    override fun onPaymentTypeClick(paymentType: PaymentType, itemView: View?) {
        fragment.onPaymentTypeSelected(paymentType, itemView, logText = null)
    }
}
