package unnamed

import android.view.View
import by.sydetro.android.troika.app.fragments.PaymentStatusFragment
import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.logger.LoggerCommonFragment
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.PaymentType
import by.sydetro.android.troika.troikasdk.TransactionStatus
import by.sydetro.android.troika.troikasdk.utils.Utility
import com.google.android.material.R
import java.text.SimpleDateFormat
import java.util.Date

/**
 * Runnable whose behaviour is picked by action: 0 builds the refund confirmation dialog, 1 shows
 * the user-cancel message, 2 finishes the payment, and any other value shows a cancel message
 * chosen by the transaction status.
 */
class PaymentStatusTask(
    val fragment: PaymentStatusFragment, val action: Int
) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                // The fragment may already be detached when this runs, and requireContext below
                // would then throw.
                if (!fragment.isAdded)
                    return
                val title = fragment.localizedString("fps_refund_title", false)
                val ticketNumber = fragment.troikaSDK.currentTicket().number
                val formatter = SimpleDateFormat(fragment.localizedString("datetime_format", false), fragment.locale)
                val message = fragment.formattedString(
                    "fps_refund_text_new",
                    DBHelper.uiPreferences.companyName,
                    DBHelper.uiPreferences.companyDetails,
                    ticketNumber,
                    fragment.formatAmount(fragment.paymentDetails().amount),
                    fragment.paymentDetails().cardNumber,
                    fragment.paymentDetails().approvalCode,
                    fragment.troikaSDK.formatDate(fragment.paymentDetails().paymentDate),
                    DBHelper.uiPreferences.supportContact,
                    fragment.formatAmount(fragment.paymentDetails().paidAmount
                        ?: "0.0"),
                    fragment.troikaSDK.terminalId(),
                    formatter.format(Date())
                )
                // dialogBinding must be set before action 0 runs, or this throws.
                val dBinding = fragment.dialogBinding!!
                // An Android view can have only one parent, so root is detached before it is
                // passed to showDialog.
                LoggerCommonFragment.detachFromParent(dBinding.root)
                dBinding.statusIcon.setVisible(false)
                dBinding.statusTitle.setVisible(false)
                dBinding.statusText.setVisible(false)
                dBinding.amountLayout.setVisible(false)
                dBinding.detailsLayout.setVisible(false)

                dBinding.refundWebView.setVisible(true)
                Utility.loadData(
                    fragment.troikaSDK,
                    dBinding.refundWebView,
                    null,
                    UtilityCommon.applyBackgroundColor(fragment.requireContext(), message, R.attr.backgroundColor).replace(
                        "#indention#", fragment.localizedString("text_indention", false)
                    ),
                    null,
                    ""
                )
                dBinding.refundWebView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
                dBinding.refundWebView.isScrollbarFadingEnabled = true

                dBinding.confirmButton.text = fragment.buttonText("fps_confirm_cancel", true)
                // The confirm listener receives the same message text that is shown in the web
                // view.
                dBinding.confirmButton.setOnClickListener(PaymentStatusClickListener2(fragment, message, 1))
                dBinding.cancelButton.text = fragment.buttonText("cancel", false)
                dBinding.cancelButton.setVisible(true)
                dBinding.cancelButton.setOnClickListener(PaymentStatusClickListener(fragment, 18))
                fragment.troikaActivity().showDialog(
                    fragment.dialogTitle(title, true),
                    dBinding.root,
                    dialogButtonColors = null,
                    icon = android.R.drawable.ic_dialog_alert
                )
            }
            1 -> {
                fragment.showResultMessage(fragment.localizedString("write_ticket_user_cancel", false))
            }
            2 -> {
                fragment.stopStatusUpdates()
                // paymentRequested is set before processPayment, so repeated runs process the
                // payment at most once; a pending cancel request skips it.
                if (!fragment.paymentRequested) {
                    fragment.troikaSDK.stopPaymentCheck()
                    if (!fragment.cancelRequested) {
                        fragment.paymentRequested = true
                        val details = fragment.paymentDetails()
                        fragment.processPayment(
                            ((details.isSuccessful()
                                    || (details.paymentType == PaymentType.RecurrentPay && details.recurrentEnabled))
                                    && !details.cancelled)
                        )
                    }
                }
            }
            else -> {
                // This local action shadows the constructor's action.
                val action =
                    if (fragment.troikaSDK.currentTransaction().result.status == TransactionStatus.Canceled) "write_ticket_user_cancel" else "write_ticket_cancel"
                fragment.showResultMessage(fragment.localizedString(action, false))
            }
        }
    }
}
