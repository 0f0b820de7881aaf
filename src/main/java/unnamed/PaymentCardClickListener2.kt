/*
 * Dialog button listener: mode 0 dismisses the dialog and continues the payment, and any other
 * mode dismisses a non-null dialog and cancels it; a null dialog throws in mode 0.
 */
package unnamed

import android.content.DialogInterface

import by.sydetro.android.troika.app.fragments.PaymentCardFragment

class PaymentCardClickListener2(
    val fragment: PaymentCardFragment, val mode: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> {
                dialog!!.dismiss()
                fragment.continuePayment()
            }
            else -> {
                dialog?.dismiss()
                fragment.cancelPayment()
            }
        }
    }
}
