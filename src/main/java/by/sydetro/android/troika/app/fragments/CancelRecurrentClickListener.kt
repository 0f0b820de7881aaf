/*
 * Dialog button handler: dismisses the dialog, then asks the payment view model to cancel each
 * recurrent order whose entry matches the chosen card item.
 */
package by.sydetro.android.troika.app.fragments

import android.content.DialogInterface

class CancelRecurrentClickListener(private val fragment: PaymentCardFragment, private val orderIndex: Int)
    : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        try {
            for ((key, value) in fragment.recurrentOrders) {
                // Key "7" with value "1234" matches the card item "7@1234".
                if (key + "@" + value == fragment.cardItems[orderIndex]) {
                    fragment.paymentViewModel.cancelRecurrent(key, RecurrentOrdersRunnable(fragment, orderIndex))
                }
            }
        } catch (e: Throwable) {
            // failures while cancelling are ignored
        }
    }
}
