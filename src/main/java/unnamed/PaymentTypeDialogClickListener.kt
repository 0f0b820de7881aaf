/*
 * Handles dialog button clicks for PaymentTypeFragment, with kind choosing the action and the
 * clicked button index ignored. Each branch dismisses the dialog before touching the fragment.
 * Kind 0 keeps the current email and saves it, kind 1 passes the saved one to updateEMail, kind 2
 * calls selectTaldaVel, and any other kind reloads recurrent orders.
 */
package unnamed

import android.content.DialogInterface
import by.sydetro.android.troika.app.paymenttype.PaymentTypeFragment
import by.sydetro.android.troika.app.paymenttype.RecurrentOrdersCallback

class PaymentTypeDialogClickListener(
    val fragment: PaymentTypeFragment,
    val kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        when (kind) {
            0 -> {
                dialog.dismiss()
                // savedEmail is assigned before saveEmail runs, so the fragment already holds the
                // current email as its saved value during that call.
                fragment.savedEmail = fragment.currentEmail
                fragment.saveEmail()
            }
            1 -> {
                dialog.dismiss()
                // Hands the last saved email to updateEMail. currentEmail is not saved on this
                // path.
                fragment.updateEMail(fragment.savedEmail)
            }
            2 -> {
                dialog.dismiss()
                fragment.selectTaldaVel()
            }
            else -> {
                dialog.dismiss()
                // The screen is loaded again, only while attached.
                if (fragment.isAdded) {
                    // Uses the same call shape as RunnableWrapper kind 7: true plus a fresh
                    // callback bound to this fragment.
                    fragment.loadRecurrentOrders(true, RecurrentOrdersCallback(fragment))
                }
            }
        }
    }
}
