/*
 * Payment status dialog listener: kind 0 restarts the write and then dismisses, and any other kind
 * dismisses and then exits payment with false.
 */
package unnamed

import android.content.DialogInterface

import by.sydetro.android.troika.app.fragments.PaymentStatusFragment

class PaymentStatusDialogListener(val fragment: PaymentStatusFragment, val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                fragment.restartWrite()
                dialog.dismiss()
            }
            else -> {
                dialog.dismiss()
                fragment.exitPayment(false)
            }
        }
    }
}
