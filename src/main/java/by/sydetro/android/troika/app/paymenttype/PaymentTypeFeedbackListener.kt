/*
 * Closes the dialog and sends the payment-type fragment to the new feedback screen, whichever
 * dialog button was clicked.
 */
package by.sydetro.android.troika.app.paymenttype

import android.content.DialogInterface

class PaymentTypeFeedbackListener(val fragment: PaymentTypeFragment) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        fragment.navigateTo(PaymentTypeFragmentDirections.actionTypeToFeedbackNew())
    }

}
