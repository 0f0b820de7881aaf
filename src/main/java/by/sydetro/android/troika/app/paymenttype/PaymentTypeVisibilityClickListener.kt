package by.sydetro.android.troika.app.paymenttype

import android.view.View
import by.sydetro.android.troika.troikasdk.data.PaymentDetails.PaymentType

/**
 * Forwards adapter taps to the fragment without log text.
 */
class PaymentTypeVisibilityClickListener(
    private val fragment: PaymentTypeFragment
) : PaymentTypeAdapter.PaymentTypeItemClickListener {
    override fun onPaymentTypeClick(paymentType: PaymentType, itemView: View) {
        fragment.onPaymentTypeSelected(paymentType, itemView, null)
    }

    /** A tap on a type's own button first clears the type chosen before. */
    override fun resetSelectedPaymentType(paymentType: PaymentType) {
        fragment.troikaSDK.transaction().paymentDetails.paymentType = PaymentType.unknown
    }
}
