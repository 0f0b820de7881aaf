/*
 * Handles activity results for the payment-type screen, and mode picks the handling. In modes 0
 * and 1, an OK result leads on to the bank chooser or the Sber offer, and so does any result while
 * Utility.isDevServer() is true. In any other mode, an OK result starts a client bank payment from
 * the returned "result" extra and then moves to the status screen. Any other result code instead
 * opens a yes/no dialog that lets the user confirm the payment or go back.
 */
package unnamed

import android.app.Activity
import android.view.LayoutInflater
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import by.sydetro.android.troika.app.databinding.DialogWriteWithTimerBinding
import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.logger.LoggerCommonFragment
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.app.paymenttype.PaymentTypeFragment
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.utils.Utility

class PaymentResultCallback(val fragment: PaymentTypeFragment, val mode: Int) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        when (mode) {
            0 -> {
                if (result.resultCode == Activity.RESULT_OK || Utility.isDevServer()) fragment.showBankChooser(
                    fragment.troikaSDK.fpsHelper.fpsAppList
                )
            }
            1 -> {
                if (result.resultCode == Activity.RESULT_OK || Utility.isDevServer()) fragment.showSberOffer()
            }
            else -> {
                if (result.resultCode == Activity.RESULT_OK) {
                    val data = result.data
                    // An OK result with no intent data, or one where client bank payment is not
                    // allowed, does nothing: there is no navigation and no dialog.
                    if (data != null && TroikaSDKHelper.clientBankPayAllowed) {
                        fragment.troikaSDK.transaction().paymentDetails.startClientBankPayment(
                            fragment.requireActivity(),
                            fragment.activityLauncher,
                            data.getStringExtra("result")
                        )
                        fragment.navigateToStatus()
                    }
                } else {
                    val defaultErrorText = fragment.getRemoteConfigText(
                        "payment_confirm_error",
                        false
                    )
                    // requireContext throws IllegalStateException on a detached fragment, so a
                    // detached fragment gets no prompt.
                    if (fragment.isAdded) {
                        val logBinding =
                            DialogWriteWithTimerBinding.inflate(LayoutInflater.from(fragment.requireContext())).apply {
                                LoggerCommonFragment.detachFromParent(root)
                                buttonsLayout.setVisible(false)
                                ticketDetails.root.setVisible(false)
                                hintText.setVisible(false)
                                loadingBar.setVisible(false)
                                // Yes calls confirmPayment and No calls navigateBack. These are
                                // the only actions, because every button argument of
                                // showAlertDialog is passed as null.
                                confirmButton.apply {
                                    setVisible(true)
                                    text = fragment.getRemoteConfigText("yes", true)
                                    setOnClickListener { fragment.confirmPayment() }
                                }
                                cancelButton.apply {
                                    setVisible(true)
                                    text = fragment.getRemoteConfigText("no", true)
                                    setOnClickListener { fragment.mainActivity.navigateBack() }
                                }
                            }
                        // The message is the remote recurrent-payment error template, formatted
                        // with the remote default error text.
                        fragment.mainActivity.showAlertDialog(
                            fragment.getRemoteConfigText(
                                "troika_app_info",
                                true
                            ),
                            logBinding.root,
                            fragment.formatRemoteText(
                                "payment_app_error_recurrent_new",
                                defaultErrorText
                            ),
                            null, null, null, null, null, null, android.R.drawable.ic_dialog_alert
                        )
                    }
                }
            }
        }
    }
}
