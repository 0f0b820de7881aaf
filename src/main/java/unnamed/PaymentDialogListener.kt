/*
 * Records the dialog choice in the payment details and then has the fragment confirm the payment.
 * Mode 0 marks the payment unconfirmed, and any other mode marks it confirmed.
 */
package unnamed

import android.content.DialogInterface

import by.sydetro.android.troika.app.paymenttype.PaymentTypeFragment
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointTransaction

class PaymentDialogListener(val details: SalePointTransaction.PaymentDetails, val fragment: PaymentTypeFragment, val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (mode) {
            0 -> {
                details.isConfirmed = false
                fragment.confirmPayment()
                dialog.dismiss()
            }
            else -> {
                // isConfirmed is set before confirmPayment runs, and the dialog is dismissed only
                // after confirmPayment returns.
                details.isConfirmed = true
                fragment.confirmPayment()
                dialog.dismiss()
            }
        }
    }
}
