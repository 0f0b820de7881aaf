/*
 * Runs one of several actions on a payment-status fragment, chosen by action. Action 0 fills the
 * dialog binding with refund text in a web view and shows it. Actions 1 and any value above 2 show
 * a cancel message. Action 2 stops status updates and starts payment processing at most once. All
 * work goes through the fragment's own state and helpers, so the fragment's flags and binding must
 * already be set up when this runs.
 */
package unnamed

import android.view.View
import by.sydetro.android.troika.app.fragments.PaymentStatusFragment
import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.logger.LoggerCommonFragment
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.data.PaymentDetails.PaymentType
import by.sydetro.android.troika.troikasdk.TransactionStatus
import by.sydetro.android.troika.troikasdk.utils.Utility
import com.google.android.material.R
import java.text.SimpleDateFormat
import java.util.Date

class PaymentStatusTask(
    val fragment: PaymentStatusFragment, val action: Int
) : Runnable {
    override fun run() {
        when (action) {
            0 -> {
                // A detached fragment would make requireContext below throw IllegalStateException,
                // so the refund dialog is skipped entirely.
                if (!fragment.isAdded)
                    return
                val title = fragment.getRemoteConfigText("fps_refund_title", false)
                val ticketNumber = fragment.troikaSDK.getExtendedTicketNumber()
                val formatter = SimpleDateFormat(fragment.getRemoteConfigText("datetime_format", false), fragment.locale)
                // Fills the refund template. The amount is passed twice, once after the PAN area
                // fields and once before the terminal id, and the current time is formatted with
                // the remote date pattern in the fragment's locale.
                val message = fragment.formatRemoteText(
                    "fps_refund_text_new",
                    fragment.getRemoteConfigText("company_name", false),
                    fragment.getRemoteConfigText("company_details", false),
                    ticketNumber,
                    fragment.paymentDetails().amount,
                    fragment.paymentDetails().pan,
                    fragment.paymentDetails().transactionId,
                    fragment.troikaSDK.formatDate(fragment.troikaSDK.transaction().sessionDate.time),
                    fragment.getRemoteConfigText("support_contact", false),
                    fragment.paymentDetails().amount,
                    fragment.paymentDetails().terminalId,
                    formatter.format(Date())
                )
                // Throws NullPointerException if the dialog binding has not been created.
                val binding = fragment.dialogBinding!!
                // A view that still has a parent cannot be added to another container, so the root
                // is detached before being reused as dialog content.
                LoggerCommonFragment.detachFromParent(binding.root)
                // The status views are hidden so that only the refund web view and the two buttons
                // stay visible.
                binding.statusIcon.setVisible(false)
                binding.statusTitle.setVisible(false)
                binding.statusText.setVisible(false)
                binding.amountLayout.setVisible(false)
                binding.detailsLayout.setVisible(false)

                binding.refundWebView.setVisible(true)
                Utility.loadData(
                    fragment.troikaSDK,
                    binding.refundWebView,
                    null,
                    UtilityCommon.applyBackgroundColor(fragment.requireContext(), message, R.attr.backgroundColor).replace(
                        "#indention#", fragment.getRemoteConfigText("text_indention", false)
                    ),
                    null,
                    ""
                )
                binding.refundWebView.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
                binding.refundWebView.isScrollbarFadingEnabled = true

                binding.confirmButton.text = fragment.getRemoteConfigText("fps_confirm_cancel", true)
                binding.confirmButton.setOnClickListener(PaymentStatusClickListener2(fragment, message, 1))
                binding.cancelButton.text = fragment.getRemoteConfigText("cancel", false)
                binding.cancelButton.setVisible(true)
                binding.cancelButton.setOnClickListener(PaymentStatusClickListener(fragment, 18))
                // The upper-cased title and the binding root are the only non-null content passed.
                fragment.showDialog(
                    fragment.applyUpperCase(title, true), null,
                    binding.root,
                    null, null, null, null
                )
            }
            1 -> {
                fragment.showResultMessage(fragment.getRemoteConfigText("write_ticket_user_cancel", false))
            }
            2 -> {
                // Updates are stopped even when a payment was already requested or a cancel is
                // pending.
                fragment.stopStatusUpdates()
                if (!fragment.paymentRequested) {
                    if (!fragment.cancelRequested) {
                        // The flag is set before processing, so a second run with action 2 skips
                        // the payment.
                        fragment.paymentRequested = true
                        val details = fragment.paymentDetails()
                        // The flag is true when the transaction is not Canceled, or is a confirmed
                        // recurrent payment, and the card read was not cancelled. For example,
                        // Canceled plus a confirmed recurrentPay with no card-read cancel gives
                        // true, while Canceled with any other payment type gives false.
                        fragment.processPayment(
                            ((fragment.troikaSDK.transaction().sessionStatus.transactionStatus != TransactionStatus.Canceled
                                    || (details.paymentType == PaymentType.recurrentPay && details.isRecurrentConfirmed))
                                    && !fragment.troikaSDK.isCardReadCancelled)
                        )
                    }
                }
            }
            else -> {
                // Reached for any action value other than 0, 1 or 2. The user-cancel text is
                // chosen only when the transaction status is Canceled.
                val messageKey =
                    if (fragment.troikaSDK.transaction().sessionStatus.transactionStatus == TransactionStatus.Canceled) "write_ticket_user_cancel" else "write_ticket_cancel"
                fragment.showResultMessage(fragment.getRemoteConfigText(messageKey, false))
            }
        }
    }
}
