/*
 * Hosts the purse top-up screen: it inflates the layout, fills labels and the progress bar from
 * remote config and preferences, and connects view-model LiveData to handler objects constructed
 * with this fragment. Helper classes in this package work through its public members: the amount
 * watcher calls validateTopUpSum, the timer writes binding and timerRunning, and the WebView
 * client calls navigateTo. binding and dialogBinding exist only between onCreateView and
 * onDestroyView, so several methods return early when the fragment is detached or dialogBinding is
 * null. The retry counters limit error dialogs to one of each kind, and the loading timer is
 * created lazily and restarted on each show.
 */
package by.sydetro.android.troika.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.databinding.DialogHttpQuestionBinding
import by.sydetro.android.troika.app.databinding.TroikaPurseFragmentBinding
import by.sydetro.android.troika.app.logger.ConfirmInfoFragment
import by.sydetro.android.troika.app.logger.LoggerCommonFragment
import by.sydetro.android.troika.app.logger.LoggerFragment
import by.sydetro.android.troika.app.payment.TicketSelectionViewModel
import by.sydetro.android.troika.app.preflightcheck.TroikaViewModel
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.utils.Utility
import timber.log.Timber
import unnamed.DialogDismissListener2
import unnamed.PurseDialogClickListener
import unnamed.PurseFragmentResultHandler
import unnamed.TroikaPurseClickListener

class TroikaPurseFragment : ConfirmInfoFragment() {

    /**
     * Null outside the view lifecycle; the !! accesses assume the view exists.
     */
    var binding: TroikaPurseFragmentBinding? = null
    var dialogBinding: DialogHttpQuestionBinding? = null

    val ticketSelectionViewModel: TicketSelectionViewModel by viewModels()
    lateinit var troikaViewModel: TroikaViewModel

    lateinit var defaultPaymentSum: String
    var availableTicket: Tickets.AvailableTicket? = null
    /**
     * Set by LoadingIndicatorTimer ticks and by showLoadingIndicator, and cleared when the timer
     * finishes and in onDestroyView.
     */
    var timerRunning = false
    /**
     * Each counter lets showErrorDialog show one dialog of its kind; while a counter is above
     * zero, later errors of that kind show nothing.
     */
    var networkRetryCount = 0
    var serverRetryCount = 0
    var isCheckPending = false
    var loadingIndicatorTimer: LoadingIndicatorTimer? = null
    /**
     * Read once when the fragment object is created; onCreateView uses it to pick the admin
     * default sum key.
     */
    val isAdminUser = DBHelper.libPreferences.isAdmin

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)

        binding = TroikaPurseFragmentBinding.inflate(inflater, container, false)
        dialogBinding = DialogHttpQuestionBinding.inflate(layoutInflater)

        // Navigates up and returns no view when inflation gave nothing or
        // TroikaViewModel.isFragmentScoped() is true; troikaViewModel and defaultPaymentSum then
        // stay unset.
        if (binding == null || TroikaViewModel.isFragmentScoped()) {

            mainActivity.onSupportNavigateUp()
            return null
        }

        // The shared view model is bound to this view's lifecycle before any observers are
        // attached.
        troikaViewModel = TroikaViewModel.INSTANCE.also { it.setLifecycleOwner(viewLifecycleOwner) }
        LoggerFragment.excludeSystemGestures(binding!!.root)

        defaultPaymentSum = getRemoteConfigText(if (isAdminUser) "ADMIN_DEFAULT_PAY_SUM" else "DEFAULT_PAY_SUM", false)

        binding!!.amountInput.setText(defaultPaymentSum)

        binding!!.buttonText.text = getRemoteConfigText("ticket_purse_text", false)
        binding!!.progressText.text = getRemoteConfigText("ticket_purse_progress", false)
        // Progress values are in milliseconds: the maximum is the check timeout and the secondary
        // progress is the average ticket time.
        binding!!.progress.max = DBHelper.libPreferences.checkTicketsTimeout.toInt()
        binding!!.progress.secondaryProgress = DBHelper.libPreferences.getTicketTimeAverage
        binding!!.secondaryText.text = getRemoteConfigText("ticket_purse_progress_info", false)
        // Integer division truncates, so an average of 12500 is shown as 12 seconds.
        binding!!.secondaryText2.text = formatRemoteText("time_seconds", binding!!.progress.secondaryProgress / 1000)

        // Each stream gets its own handler instance, told apart only by the integer passed along
        // with this fragment.
        ticketSelectionViewModel.loading.observe(viewLifecycleOwner, PurseFragmentResultHandler(this, 0))
        ticketSelectionViewModel.cardError.observe(viewLifecycleOwner, PurseFragmentResultHandler(this, 1))
        ticketSelectionViewModel.errors.observe(viewLifecycleOwner, PurseFragmentResultHandler(this, 2))

        troikaViewModel.errorData.observe(viewLifecycleOwner, PurseFragmentResultHandler(this, 3))
        ticketSelectionViewModel.actionLiveData.observe(viewLifecycleOwner, PurseFragmentResultHandler(this, 4))
        troikaViewModel.requestTimeoutDialog.observe(viewLifecycleOwner, TroikaPurseCallback(this, 0))
        troikaViewModel.showCardAlert.observe(viewLifecycleOwner, TroikaPurseCallback(this, 1))
        troikaViewModel.progressMessage.observe(viewLifecycleOwner, PurseFragmentResultHandler(this, 5))

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancelling before binding is cleared stops ticks from reaching a destroyed view;
        // showLoadingIndicator creates a new timer lazily.
        loadingIndicatorTimer?.cancel()
        loadingIndicatorTimer = null
        timerRunning = false
        binding = null
        dialogBinding = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including returns from other screens or apps.
        checkTransactionActive()
    }

    fun checkTopUpFinished() {
        // Logs a non-fatal error when the SDK reports the top-up as unfinished, but navigates up
        // in both cases.
        if (troikaSDK.isFinished.not()) {
            Timber.tag("topup_not_finished")
            Timber.e(Exception("why topup didn't finished"))
        }
        mainActivity.onSupportNavigateUp()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Tickets are requested once the view exists, so results reach the observers registered in
        // onCreateView.
        ticketSelectionViewModel.loadTickets(this)
    }

    /**
     * Returns true only when the text is accepted as typed. Out-of-range values are replaced in
     * the field: with a minimum of 100 and a maximum of 15000, 20000 becomes 15000 and 50 becomes
     * 100, and both return false. With correctSum, sums up to 9 pass so that a first digit can be
     * typed.
     */
    fun validateTopUpSum(newSumString: String, lastValidSum: Int, maxSum: Int, minSum: Int, correctSum: Boolean): Boolean {
        val textField = binding?.amountInput
        var corrected = false

        try {
            val typedSum = newSumString.ifEmpty { "0" }.toInt()
            // Starts at maxSum so the above-range branch needs no assignment of its own.
            var newSum = maxSum
            if (typedSum <= maxSum) {
                if (typedSum >= minSum || correctSum && typedSum <= 9) {
                    newSum = typedSum
                    corrected = false
                } else {
                    newSum = minSum
                    corrected = true
                }
            } else {
                corrected = true
            }

            if (corrected) {
                val newSumText = newSum.toString()
                Timber.tag("okhttp.OkHttpClient")
                Timber.w("new purse top up sum is %s", newSumText)
                textField?.setText(newSumText)
                textField?.setSelection(newSumText.length)
            }
        } catch (e: Throwable) {
            if (lastValidSum > 0) {
                textField?.setText(lastValidSum.toString())
            }
            return false
        }
        return !corrected
    }

    fun showLoadingIndicator(show: Boolean) {
        if (!isAdded)
            return

        // The two layouts swap: the loading layout is visible exactly when the progress layout is
        // invisible.
        binding!!.loadingLayout.visibility = if (show) View.VISIBLE else View.INVISIBLE
        binding!!.progressLayout.visibility = if (show.not()) View.VISIBLE else View.INVISIBLE
        if (loadingIndicatorTimer == null)
            // Created on first use, with the current progress maximum as its duration.
            loadingIndicatorTimer = LoadingIndicatorTimer(this, binding!!.progress.max.toLong())

        if (show) {
            // Cancelling a running countdown first makes start() begin again from the full
            // duration.
            if (timerRunning) {
                loadingIndicatorTimer!!.cancel()
            }
            loadingIndicatorTimer!!.start()
            timerRunning = true
        } else {
            loadingIndicatorTimer!!.cancel()
        }
    }

    fun navigateTo(destination: NavDirections) {
        // The alert is dismissed even when navigation is skipped.
        mainActivity.dismissAlertDialog()
        if (this.isAdded) {
            // Navigating only from troika_purse_main keeps actions from running at another
            // destination, where NavController rejects actions it does not define.
            if (findNavController().currentDestination?.id == R.id.troika_purse_main) {
                findNavController().navigate(destination)
            }
        }
    }

    fun showErrorDialog(message: String, isServer: Boolean) {
        if (!isAdded)
            return
        // The loading timer stops before the dialog decision, even when the dialog is then
        // suppressed.
        cancelTimer()
        if (isServer) {
            if (serverRetryCount > 0) {
                return // do nothing
            } else {
                serverRetryCount++
                mainActivity.showAlertDialog(
                    getRemoteConfigText("troika_app_error", false), null,
                    message,
                    null, PurseDialogClickListener(this, 1), null, null, null, null,
                    android.R.drawable.ic_dialog_alert
                )
            }
        } else {
            if (networkRetryCount > 0) {
                return // do nothing
            } else {
                networkRetryCount++

                val stringId = when (message) {
                    getRemoteConfigText("online_check_internet_unavailable", false),
                    getRemoteConfigText("online_check_adapters_turned_off", false) -> {
                        "online_check_internet_unavailable_title"
                    }

                    getRemoteConfigText("online_check_top_up_server_unavailable", false),
                    getRemoteConfigText("online_check_top_up_server_not_responding", false) -> {
                        "online_check_top_up_server_unavailable_title"
                    }

                    else -> {
                        "troika_app_info"
                    }
                }

                // Network errors offer retry and cancel buttons, each with its own listener; the
                // server dialog above passes one listener and no button labels.
                mainActivity.showAlertDialog(
                    getRemoteConfigText(stringId, false), null,
                    message,
                    getRemoteHtml("once_more", false),
                    PurseDialogClickListener(this, 2),
                    getRemoteHtml("cancel", false),
                    PurseDialogClickListener(this, 3), null, null,
                    android.R.drawable.ic_dialog_alert
                )
            }
        }
    }

    fun showHttpQuestion(title: String, message: String, forceAutoDark: Boolean) {
        if (!isAdded)
            return
        if (dialogBinding == null)
            return

        // The dialog view is reused, so it is removed from any earlier parent first, since an
        // Android view can have only one parent.
        LoggerCommonFragment.detachFromParent(dialogBinding!!.root)
        // The computed colour comes from the message and the theme attribute, and is handed to the
        // WebView setup below.
        val layoutColor = UtilityCommon.applyBackgroundColor(requireContext(), message, com.google.android.material.R.attr.backgroundColor)

        Utility.loadDataWithSettings(troikaSDK, dialogBinding!!.webView, null, layoutColor, null, "", forceAutoDark)

        dialogBinding!!.fourthButton.text = getOkLabel()
        dialogBinding!!.fourthButton.setOnClickListener(TroikaPurseClickListener(this, 3))
        // The footer buttons are hidden, leaving the alert's own OK button to close the dialog.
        dialogBinding!!.fourthButton.visibility = View.INVISIBLE
        dialogBinding!!.thirdButton.visibility = View.INVISIBLE
        dialogBinding!!.footerLayout.visibility = View.INVISIBLE

        // With the "[backgroung_color]" marker the reused layout and its WebView are shown;
        // without it the message goes to the alert as HTML text.
        val hasColorMarker = message.contains("[backgroung_color]", false)

        mainActivity.showAlertDialog(
            title,
            if (hasColorMarker) dialogBinding!!.root else null,
            if (hasColorMarker) null else toHtml(message),
            getOkLabel(),
            DialogDismissListener2(21), null, null, null, null, 0
        )
    }
}
