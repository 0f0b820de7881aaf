package unnamed

import android.content.DialogInterface
import by.sydetro.android.troika.app.paymenttype.PaymentTypeFragment

class PaymentTypeDialogClickListener(
    val fragment: PaymentTypeFragment,
    val kind: Int) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, i: Int) {
        when (kind) {
            0 -> {
                dialog.dismiss()
                // currentEmail is copied into savedEmail before saveEmail runs.
                fragment.savedEmail = fragment.currentEmail
                fragment.saveEmail()
            }
            1 -> {
                dialog.dismiss()
                // Hands the last saved email to updateEMail2. currentEmail is not saved on this
                // path.
                fragment.updateEMail2(fragment.savedEmail)
            }
            2 -> {
                dialog.dismiss()
                fragment.selectTaldaVel()
            }
            else -> {
                dialog.dismiss()
                // The refresh happens only while attached. finish runs either way.
                if (fragment.isAdded) {
                    fragment.getBaseParamBinding().refresh()
                }
                fragment.getNavArgs().finish()
            }
        }
    }
}
