/*
 * Turns view-model updates into UI actions on a TroikaFragment, with kind picking the branch:
 * navigation, alert dialogs, the offline-confirm and offer dialogs, loading indicators,
 * preflight-check handling and error display. Each branch casts the incoming value to its own
 * nullable type and does nothing for null. Most branches also skip when the fragment is not added.
 * The offer and error branches share dialogHttpQuestionBinding, so each sets the button visibility
 * it needs before reusing that view. The error branch also keeps fragment.retryCount, which
 * decides when the feedback button appears.
 */
package unnamed

import android.view.View
import androidx.navigation.ActionOnlyNavDirections
import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.logger.LoggerCommonFragment
import by.sydetro.android.troika.app.preflightcheck.TroikaViewModel
import by.sydetro.android.troika.app.troika.CheckOfferWebViewClient
import by.sydetro.android.troika.app.troika.FeedbackNavigationListener
import by.sydetro.android.troika.app.troika.TroikaFragment
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.utils.Utility
import timber.log.Timber

/**
 * kind selects the branch in invoke, and fragment is the screen every branch reads from and writes
 * to.
 */
class FragmentStateObserver(
    private val kind: Int,
    private val fragment: TroikaFragment
) : Function1<Any?, Unit> {
    companion object {
        /**
         * Remote-config key used as a title by the NFC-missing branch and as the fallback title in
         * the error branch.
         */
        private const val ERROR_KEY = "troika_app_error"
    }

    /**
     * Passing a value of the wrong type for a kind throws ClassCastException. Only null passes
     * every cast, and it leads to no action.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // Only an explicit true navigates, while null and false leave the screen as it is.
                val restore = p1 as Boolean?
                if (restore == true) {
                    Timber.tag("offline_read_log").d("${Utility.getCurrentThreadName()}: navigate to: Home -> Ticket")
                    fragment.navigate(
                        ActionOnlyNavDirections(2131361866)
                    )
                }
            }

            1 -> {
                // A null or empty message shows no dialog.
                val msg = p1 as String?
                if (!msg.isNullOrEmpty() && fragment.isAdded && fragment.isAdded) {
                    fragment.mainActivity.showAlertDialog(
                        fragment.getRemoteConfigText("troika_app_info", false),
                        message = msg,
                        icon = android.R.drawable.ic_dialog_alert
                    )
                }
            }

            2 -> {
                val param = p1 as TroikaViewModel.ShowRestoreTicketDialog?
                if (param != null && fragment.isAdded) {
                    val msg = param.message
                    val okText = param.buttonText
                    val callback = param.callback
                    if (fragment.isAdded) {
                        // The confirm layout's root is reused for every such dialog, so it goes
                        // through detachFromParent before it is handed to showAlertDialog again.
                        LoggerCommonFragment.detachFromParent(fragment.dialogOfflineConfirmBinding.root)
                        val remainingMs = UtilityCommon.remainingBlockTime()

                        // With a positive remaining block time, the server-unavailable text is
                        // appended after a blank line and the result is trimmed. For example,
                        // message "A" and 5000 ms give "A", two newlines, then the formatted text.
                        // At zero or below, the message is shown unchanged.
                        fragment.dialogOfflineConfirmBinding.messageText.text = if (remainingMs > 0L) {
                            (msg + "\n\n" +
                                    fragment.formatRemoteText(
                                        "server_temporary_unavailable",
                                        remainingMs
                                    )).trim()
                        } else {
                            msg
                        }

                        fragment.dialogOfflineConfirmBinding.primaryButton.text = okText
                        // Both buttons wrap the same callback and differ only by the kind 0 or 1
                        // passed to SdkDialogClickListener.
                        fragment.dialogOfflineConfirmBinding.primaryButton
                            .setOnClickListener(SdkDialogClickListener(fragment, callback, 0))
                        fragment.dialogOfflineConfirmBinding.descriptionText.text =
                            fragment.getRemoteConfigText("troika_app_confirm_error_network", false)
                        fragment.dialogOfflineConfirmBinding.secondaryButton.text =
                            fragment.getRemoteConfigText("troika_app_confirm_error_network_btn", false)
                        fragment.dialogOfflineConfirmBinding.secondaryButton
                            .setOnClickListener(SdkDialogClickListener(fragment, callback, 1))
                        fragment.mainActivity.showAlertDialog(
                            fragment.getRemoteConfigText("troika_app_unrecorded_ticket_exists_title", false),
                            view = fragment.dialogOfflineConfirmBinding.root,
                            icon = android.R.drawable.ic_dialog_alert
                        )
                    }
                }
            }

            3 -> {
                val checkOffer = p1 as Boolean?
                if (checkOffer == true && fragment.isAdded && fragment.isAdded) {
                    // Any exception while building the offer dialog is logged and swallowed, so
                    // the dialog is simply not shown.
                    try {
                        LoggerCommonFragment.detachFromParent(fragment.dialogHttpQuestionBinding.root)
                        // The shared question layout may have had its third button hidden by the
                        // error branch, so both buttons are made visible and the options block is
                        // hidden before use.
                        fragment.dialogHttpQuestionBinding.fourthButton.visibility = View.VISIBLE
                        fragment.dialogHttpQuestionBinding.thirdButton.visibility = View.VISIBLE
                        fragment.dialogHttpQuestionBinding.optionsLayout.visibility = View.GONE
                        val webView = fragment.dialogHttpQuestionBinding.webView
                        // The offer text comes from remote config, is wrapped by
                        // applyBackgroundColor with the theme's backgroundColor attribute, and is
                        // loaded into the dialog's WebView.
                        Utility.loadData(
                            fragment.troikaSDK,
                            webView,
                            null,
                            UtilityCommon.applyBackgroundColor(
                                fragment.requireContext(),
                                fragment.getRemoteConfigText("troika_app_offer_confirm_text", false),
                                com.google.android.material.R.attr.backgroundColor
                            ),
                            null,
                            ""
                        )
                        webView.webViewClient = CheckOfferWebViewClient(fragment)
                        val btnNext = fragment.dialogHttpQuestionBinding.fourthButton
                        btnNext.text = fragment.getRemoteConfigText("next", true)
                        // Next and cancel route to TroikaFragmentClickListener kinds 4 and 5.
                        btnNext.setOnClickListener(TroikaFragmentClickListener(4, fragment))
                        val btnCancel = fragment.dialogHttpQuestionBinding.thirdButton
                        btnCancel.text = fragment.getRemoteConfigText("cancel", true)
                        btnCancel.setOnClickListener(TroikaFragmentClickListener(5, fragment))
                        fragment.mainActivity.showAlertDialog(
                            fragment.getRemoteConfigText("troika_app_info", false),
                            view = fragment.dialogHttpQuestionBinding.root,
                            icon = android.R.drawable.ic_dialog_alert
                        )
                    } catch (e: Throwable) {
                        Timber.e(e)
                    }
                }
            }

            4 -> {
                val param = p1 as TroikaViewModel.LoadingStatus?
                if (param != null && fragment.isAdded) {
                    // Precondition: fragmentBinding must be set whenever the fragment is added,
                    // because the non-null assertion throws otherwise.
                    fragment.fragmentBinding!!.troikaAppAttachCardMessage.setVisible(param.messageVisible)
                    fragment.fragmentBinding!!.progressBar.setVisible(param.progressVisible)
                }
            }

            5 -> {
                val status = p1 as TroikaViewModel.PreflightCheckStatus?
                if (status != null && fragment.isAdded) {
                    Timber.tag("offline_read_log")
                        .d("${Utility.getCurrentThreadName()}: preflightCheckStatus $status")
                    // SUCCESS needs no action here. Each other status either shows one dialog or
                    // hands over a pending tag result.
                    when (status) {
                        TroikaViewModel.PreflightCheckStatus.SUCCESS -> {}
                        TroikaViewModel.PreflightCheckStatus.NFC_MISSING -> {
                            val missingNfcMessage =
                                fragment.getRemoteConfigText("troika_app_nfc_missing_message", false)
                            Timber.tag("offline_read_log")
                                .d("${Utility.getCurrentThreadName()}: showAlert %s", missingNfcMessage)
                            if (fragment.isAdded) {
                                // The title key depends on the message equalling a second lookup
                                // of the same remote text. Equal picks troika_app_user, otherwise
                                // ERROR_KEY is used.
                                val title = if (missingNfcMessage ==
                                    fragment.getRemoteConfigText("troika_app_nfc_missing_message", false)
                                ) {
                                    "troika_app_user"
                                } else {
                                    ERROR_KEY
                                }
                                // The positive button goes to TroikaDialogClickListener kind 3.
                                fragment.mainActivity.showAlertDialog(
                                    fragment.getRemoteConfigText(title, false),
                                    message = missingNfcMessage,
                                    onButtonPosClick = TroikaDialogClickListener(3, fragment),
                                    icon = android.R.drawable.ic_dialog_alert
                                )
                            }
                        }

                        TroikaViewModel.PreflightCheckStatus.AGREEMENT_REQUIRED -> {
                            if (fragment.isAdded) {
                                // Allow and deny are TroikaDialogClickListener kinds 0 and 1, and
                                // their texts come from getRemoteHtml rather than
                                // getRemoteConfigText.
                                fragment.mainActivity.showAlertDialog(
                                    fragment.getRemoteConfigText("troika_app_info", false),
                                    message = fragment.getRemoteHtml("troika_app_nfc_conn_message", false),
                                    buttonPos = fragment.getRemoteHtml("troika_app_nfc_allow", false),
                                    onButtonPosClick = TroikaDialogClickListener(0, fragment),
                                    buttonNeg = fragment.getRemoteHtml("troika_app_nfc_deny", false),
                                    onButtonNegClick = TroikaDialogClickListener(1, fragment)
                                )
                            }
                        }

                        TroikaViewModel.PreflightCheckStatus.LOW_BATTERY -> {
                            // The low-battery alert is suppressed while offerShown is true.
                            if (fragment.isAdded && !fragment.offerShown) {
                                fragment.mainActivity.showAlertDialog(
                                    fragment.getRemoteConfigText("troika_app_info", false),
                                    message = fragment.getRemoteHtml("batteryCriticalLevelAlertMessage", false),
                                    onButtonPosClick = TroikaDialogClickListener(2, fragment)
                                )
                            }
                        }

                        TroikaViewModel.PreflightCheckStatus.PENDING_TAG_RESULT -> {
                            // No dialog here: the tag result held by the activity is handed to
                            // handleTagResult.
                            fragment.handleTagResult(fragment.mainActivity.pendingTagResult)
                        }
                    }
                }
            }

            6 -> {
                val troikaSdkVersion = p1 as String?
                if (!troikaSdkVersion.isNullOrEmpty() && fragment.isAdded) {
                    // Any non-empty version string opens the info alert.
                    fragment.showInfoAlert(troikaSdkVersion)
                }
            }

            else -> {
                // A null error ends invoke at once, and the elvis return leaves param non-null for
                // the rest of the branch.
                val param: TroikaViewModel.Error = p1 as TroikaViewModel.Error? ?: return
                if (fragment.isAdded) {
                    val msg = param.message
                    val title = param.title
                    val buttonCode = param.code
                    Timber.tag("offline_read_log")
                        .d("${Utility.getCurrentThreadName()}: showError $msg")
                    if (fragment.isAdded) {
                        LoggerCommonFragment.detachFromParent(fragment.dialogHttpQuestionBinding.root)
                        // Codes below 90 count as a repeated failure and increment retryCount,
                        // while 90 and above reset it. For example, codes 5, 5, 5 give retryCount
                        // 3, and a following 95 resets it to 0.
                        if (buttonCode < 90) {
                            fragment.retryCount += 1
                        } else {
                            fragment.retryCount = 0
                        }
                        // The error message, wrapped by applyBackgroundColor, is loaded into the
                        // same WebView the offer branch uses.
                        Utility.loadData(
                            fragment.troikaSDK,
                            fragment.dialogHttpQuestionBinding.webView,
                            null,
                            UtilityCommon.applyBackgroundColor(
                                fragment.requireContext(),
                                msg,
                                com.google.android.material.R.attr.backgroundColor
                            ),
                            null,
                            ""
                        )
                        fragment.dialogHttpQuestionBinding.fourthButton.visibility = View.VISIBLE
                        // Positive codes label the button with the partial-reading text, while
                        // zero and negative codes use the system OK string.
                        fragment.dialogHttpQuestionBinding.fourthButton.text = if (buttonCode > 0) {
                            fragment.getRemoteConfigText("troika_app_error_partially_reading_card_show", false)
                        } else {
                            fragment.getString(android.R.string.ok)
                        }
                        // The same code is passed on to TroikaClickListener, which receives it on
                        // click.
                        fragment.dialogHttpQuestionBinding.fourthButton
                            .setOnClickListener(TroikaClickListener(buttonCode, fragment))
                        val btnFeedback = fragment.dialogHttpQuestionBinding.thirdButton
                        // The feedback button appears only once retryCount reaches
                        // feedbackRetryLimit. With a limit of 3, for example, it shows from the
                        // third error in a row with a code below 90. Visibility is set either way
                        // because the offer branch may have left this button visible.
                        if (fragment.retryCount < TroikaSDKHelper.feedbackRetryLimit) {
                            btnFeedback.visibility = View.GONE
                        } else {
                            btnFeedback.visibility = View.VISIBLE
                            btnFeedback.text =
                                fragment.getRemoteConfigText("troika_app_feedback", true)
                            btnFeedback.setOnClickListener(FeedbackNavigationListener(fragment))
                        }
                        // A null title falls back to the remote text under ERROR_KEY.
                        fragment.mainActivity.showAlertDialog(
                            title ?: fragment.getRemoteConfigText(ERROR_KEY, false),
                            view = fragment.dialogHttpQuestionBinding.root,
                            icon = android.R.drawable.ic_dialog_alert
                        )
                    }
                }
            }
        }
    }
}
