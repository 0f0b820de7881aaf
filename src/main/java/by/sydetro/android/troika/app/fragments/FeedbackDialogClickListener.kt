/*
 * Dialog button handler that dismisses the dialog and sends the payment card fragment to the new
 * feedback screen.
 */
package by.sydetro.android.troika.app.fragments

import android.content.DialogInterface

class FeedbackDialogClickListener(private val fragment: PaymentCardFragment) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        fragment.navigateTo(PaymentCardFragmentDirections.ActionCardToFeedbackNew())

    }
}
