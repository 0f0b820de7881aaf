/*
 * Handles a tap on a bank without a recurrent order. The tapped item becomes the transaction's
 * fpsItem and its bankPackage is saved. After that the payment is either confirmed at once or the
 * user chooses between two ways to pay in an alert dialog.
 */
package by.sydetro.android.troika.app.paymenttype

import android.view.View
import by.sydetro.android.troika.app.generic.RecyclerItemClickListener
import by.sydetro.android.troika.app.logger.LoggerCommonActivity
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.db.data.FPSItem
import kotlin.jvm.internal.Ref
import unnamed.PaymentDialogListener

class NotBoundedBankClickListener(
    private val fragment: PaymentTypeFragment,
    private val itemsRef: Ref.ObjectRef<List<FPSItem>?>
) :
    RecyclerItemClickListener {
    override fun onItemClick(position: Int, view: View) {
        fragment.hideProgress()
        // A null ref or an out-of-range position yields null, and the tap then ends after hiding
        // progress.
        val item = try {
            itemsRef.element!![position]
        } catch (e: Throwable) {
            null
        }
        if (fragment.isAdded && item != null) {
            val paymentDetails = fragment.troikaSDK.transaction().paymentDetails
            paymentDetails.fpsItem = item
            UtilityCommon.saveBankPackage(fragment.troikaSDK, item.bankPackage)
            // Confirmation is direct when bankSchema is empty, or when "fps_bound_create_is_able"
            // is not "true" and isPaymentAllowed is false. For example, a non-empty schema with
            // the flag "false" and payment allowed opens the dialog.
            if (item.bankSchema.isEmpty() || (!fragment.getRemoteConfigText("fps_bound_create_is_able", false).toBoolean() && !fragment.isPaymentAllowed())) {
                // isConfirmed is cleared before confirmPayment runs.
                paymentDetails.isConfirmed = false
                fragment.confirmPayment()
            } else {
                // Both buttons get a PaymentDialogListener on the same payment details and
                // fragment, differing only in the last argument, 0 or 1.
                fragment.mainActivity.showAlertDialog(
                    fragment.getRemoteConfigText("troika_app_alert", true), null, null,
                    fragment.getRemoteConfigText("pay_fps_title", false),
                    PaymentDialogListener(
                        paymentDetails,
                        fragment,
                        0
                    ),
                    fragment.getRemoteConfigText("pay_bound_title", false),
                    PaymentDialogListener(
                        paymentDetails,
                        fragment,
                        1
                    ), null, null,
                    android.R.drawable.ic_dialog_alert
                )
            }
        }
    }
}
