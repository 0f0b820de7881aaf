package by.sydetro.android.troika.app.fragments

import android.content.DialogInterface
import android.content.Intent
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.nfc.tech.IsoDep
import android.os.Bundle
import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.viewModels
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import by.sydetro.android.cardreader.parser.EmvParser
import by.sydetro.android.cardreader.provider.Provider
import by.sydetro.android.cardreader.utils.CardReader
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.databinding.DialogBankChooserBinding
import by.sydetro.android.troika.app.databinding.DialogCancelConfirmBinding
import by.sydetro.android.troika.app.databinding.DialogPaymentStatusBinding
import by.sydetro.android.troika.app.databinding.PaymentStatusFragmentBinding
import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.generic.sortByPreferredOrder
import by.sydetro.android.troika.app.logger.LoggerCommonFragment
import by.sydetro.android.troika.app.logger.LoggerFragment
import by.sydetro.android.troika.app.payment.PaymentViewModel
import by.sydetro.android.troika.app.paymenttype.BankChooserAdapter
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.PaymentStatusType
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.CloseUnpaidTransaction
import by.sydetro.android.troika.troikasdk.db.data.FPSItem
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointTransaction
import kotlin.jvm.internal.Ref
import timber.log.Timber
import unnamed.ActionRunnable
import unnamed.DialogButtonClickListener
import unnamed.PaymentStatusClickListener
import unnamed.PaymentStatusTask
import unnamed.TwoArgAction

/**
 * The payment-status screen: shows the payment (the bank page in its web view, or the wait for the
 * bank app), polls the order through the SDK, gets the paid ticket and writes it onto the card,
 * restores an unwritten ticket, cancels an SBP payment, and goes on to the write-success screen.
 */
class PaymentStatusFragment : LoggerFragment(), CardReader.CardCallback {

    var binding: PaymentStatusFragmentBinding? = null

    /** The dialog of the refund text and of the FPS cancel wait. */
    var dialogBinding: DialogPaymentStatusBinding? = null

    /** The bank chooser of an SBP payment with no bank chosen. */
    var bankChooserBinding: DialogBankChooserBinding? = null

    /** The form of the SBP refund (name, phone, e-mail). */
    var cancelConfirmBinding: DialogCancelConfirmBinding? = null

    val navArgs: PaymentStatusFragmentArgs by navArgs()

    /** The screen's payment flow; each payment screen holds its own. */
    val viewModel: PaymentViewModel by viewModels(FragmentOwnerProducer(this))

    /** The dialog shown now; one at a time. */
    var dialog: AlertDialog? = null

    var fpsCheckTimer: CountDownTimer? = null
    var fpsCancelTimer: CountDownTimer? = null
    var writeTicketTimer: CountDownTimer? = null
    var waitTimer: CountDownTimer? = null

    /** The answer of the FPS status check, null while none came. */
    var fpsResult: Boolean? = null
    var isFpsStatusRequested = false
    var isPaymentCancelled = false
    var isFpsRetryStarted = false
    var writeTicketMillisLeft = 0L

    /** The order status request waiting to be sent. */
    var pendingTask: Runnable? = null

    /** The paid ticket was asked for; it is asked once. */
    var paymentRequested = false
    var cancelRequested = false

    /** Waiting for the card to be tapped for the write. */
    var isWaiting = false

    /** The ticket is being written. */
    var isProcessing = false

    /** The masked phone the SBP refund form is checked against; empty skips the check. */
    var phonePattern = ""

    fun requireBinding(): PaymentStatusFragmentBinding = binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val binding = PaymentStatusFragmentBinding.inflate(inflater, container, false)
        this.binding = binding
        dialogBinding = DialogPaymentStatusBinding.inflate(inflater)
        bankChooserBinding = DialogBankChooserBinding.inflate(inflater)
        cancelConfirmBinding = DialogCancelConfirmBinding.inflate(inflater)
        LoggerFragment.excludeSystemGestures(binding.root)
        // The screen stays on while the payment and the write run.
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        binding.statusTitle.text = getRemoteConfigText("troika_payment_details_status_title", false)
        binding.statusText.text = ""
        binding.retryButton.text = getRemoteConfigText("once_more", false)
        binding.retryButton.setOnClickListener { restartWrite() }
        binding.cancelButton.text = getRemoteConfigText("cancel", false)
        binding.cancelButton.setOnClickListener { showCancelConfirmation(cancel = true) }
        binding.feedbackButton.text = getRemoteConfigText("troika_app_feedback", false)
        binding.feedbackButton.setOnClickListener(PaymentStatusFeedbackClickListener(this, 0))
        setButtonsVisible(false)
        setWriteTicketTimerVisible(false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.paymentActions.observe(viewLifecycleOwner, ObserverAdapter<PaymentViewModel.PaymentActions?> { onPaymentAction(it) })
        viewModel.showResult.observe(viewLifecycleOwner, ObserverAdapter<PaymentViewModel.ShowTypeResult?> { it?.let { result -> showResult(result) } })
        viewModel.statusMessage.observe(viewLifecycleOwner, ObserverAdapter<PaymentViewModel.StatusMessage?> { it?.let { message -> showStatusMessage(message.isFatal, message.messageKey) } })
        viewModel.hideLoader.observe(viewLifecycleOwner, ObserverAdapter<Boolean> { if (it) hideProgress() })
        viewModel.delayDialog.observe(viewLifecycleOwner, ObserverAdapter<PaymentViewModel.DelayDialogType?> { it?.let { delayType -> showDelayDialog(delayType) } })
        viewModel.writeTicketTimerVisible.observe(viewLifecycleOwner, ObserverAdapter<PaymentViewModel.WriteTicketTimerVisible?> {
            it?.let { timerVisible ->
                setWriteTicketTimerVisible(timerVisible.visible)
                showStatusMessage(true, timerVisible.message)
            }
        })
        if (savedInstanceState == null) start()
    }

    override fun onDestroyView() {
        stopStatusUpdates()
        cancelTimer(fpsCancelTimer)
        cancelTimer(writeTicketTimer)
        cancelTimer(waitTimer)
        hideDialog()
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onDestroyView()
        binding = null
        dialogBinding = null
        bankChooserBinding = null
        cancelConfirmBinding = null
    }

    /** The payment starts as the screen was reached. */
    fun start() {
        viewModel.reset()
        viewModel.statusType.value = navArgs.paymentStatusType
        when (navArgs.paymentStatusType) {
            PaymentStatusType.Recovery -> {
                showWaiting()
                viewModel.recoveryTicket()
            }
            PaymentStatusType.Restore -> {
                showWaiting()
                viewModel.startWriteTroikaCard(TroikaSDKHelper.currentTag)
            }
            PaymentStatusType.FPSCancel -> showCancelConfirmation(cancel = false)
            else -> {
                val details = paymentDetails()
                // An SBP payment with no bank chosen asks for the bank first.
                if (details.paymentType == by.sydetro.android.troika.troikasdk.data.PaymentDetails.PaymentType.fps &&
                    details.fpsItem.bankPackage.isEmpty() && details.recurrentOrderId.isEmpty() &&
                    troikaSDK.fpsHelper.fpsAppList.isNotEmpty()
                ) {
                    showBankChooser(troikaSDK.fpsHelper.fpsAppList)
                } else {
                    continuePayment()
                }
            }
        }
    }

    fun paymentDetails(): SalePointTransaction.PaymentDetails = troikaSDK.transaction().paymentDetails

    /** Creates the order and opens its payment; the order status is polled from here on. */
    fun continuePayment() {
        hideDialog()
        if (!isAdded) return
        showProgress()
        showStatusMessage(false, "troika_payment_details_status_wait")
        viewModel.loadPaymentPage(requireBinding().webView)
        // A card payment runs in the web view: its order is asked for until it is paid.
        if (!paymentDetails().isOnlinePayment) requestOrderStatus(false)
    }

    /** Asks for the order status; now = false asks after the repeat delay. */
    fun requestOrderStatus(now: Boolean) {
        if (!isAdded || paymentRequested || isPaymentCancelled) return
        cancelPendingTask(pendingTask)
        val task = Runnable {
            pendingTask = null
            if (isAdded && !paymentRequested) {
                // Until the order is created there is nothing to ask for; the request waits.
                if (paymentDetails().orderNumber.isEmpty() && !paymentDetails().isOnlinePayment) {
                    requestOrderStatus(false)
                    return@Runnable
                }
                isFpsStatusRequested = true
                val callback = FpsOrderStatusCallback(this, !now)
                if (paymentDetails().isOnlinePayment) {
                    viewModel.getOrderStatus(callback, paymentDetails().isTaldaVel())
                } else {
                    viewModel.pollOrderStatus(callback)
                }
            }
        }
        pendingTask = task
        handler.postDelayed(task, if (now) 0L else STATUS_REPEAT_MS)
    }

    fun stopStatusUpdates() {
        cancelPendingTask(pendingTask)
        pendingTask = null
        cancelTimer(fpsCheckTimer)
        fpsCheckTimer = null
        isFpsStatusRequested = false
    }

    /** The order is paid (success) or given up: the paid ticket is asked for and written. */
    fun processPayment(success: Boolean) {
        if (!isAdded) return
        if (success) {
            fpsResult = true
            // Paid while the user is away (in the bank app): the app comes back to the front for the write.
            if (!isResumed) handler.post(ActionRunnable(2, this, true))
            showWaiting()
            // The paid ticket is written with the card read before; a tap meanwhile starts no
            // second write.
            isProcessing = true
            troikaSDK.getTicket()
        } else {
            fpsResult = false
            showResultMessage(getRemoteConfigText("write_ticket_cancel", false))
        }
    }

    /** The write runs again after an error, with the card tapped now or the one read before. */
    fun restartWrite() {
        setButtonsVisible(false)
        showWaiting()
        isProcessing = true
        if (navArgs.paymentStatusType == PaymentStatusType.Recovery) viewModel.recoveryTicket()
        else viewModel.startWriteTroikaCard(TroikaSDKHelper.currentTag)
    }

    fun onPaymentAction(action: PaymentViewModel.PaymentActions?) {
        if (!isAdded || action == null) return
        viewModel.paymentActions.value = null
        when (action) {
            PaymentViewModel.PaymentActions.PayOK, PaymentViewModel.PaymentActions.OrderProcessed -> requestOrderStatus(true)
            PaymentViewModel.PaymentActions.ShowSuccessFrom -> showSuccess()
            PaymentViewModel.PaymentActions.FinishPayment -> closeScreen()
            PaymentViewModel.PaymentActions.AskNewTicket -> {
                showStatusMessage(true, "troika_ask_new_ticket")
                startProgressTimer(AskNewTicketTimer(this, DBHelper.libPreferences.writeTicketTimeout))
                setButtonsVisible(true)
            }
            PaymentViewModel.PaymentActions.CheckTicket -> {
                showStatusMessage(false, "troika_check_ticket")
                startProgressTimer(CheckTicketTimer(this, DBHelper.libPreferences.checkTicketsTimeout))
                requireBinding().progressBar.max = DBHelper.libPreferences.checkTicketsTimeout.toInt()
            }
            PaymentViewModel.PaymentActions.FPSCancelConfirmDialog -> showCancelConfirmation(cancel = true)
        }
    }

    private fun startProgressTimer(timer: CountDownTimer) {
        cancelTimer(waitTimer)
        requireBinding().progressBar.max = DBHelper.libPreferences.writeTicketTimeout.toInt()
        requireBinding().progressBar.setVisible(true)
        requireBinding().timerText.setVisible(true)
        waitTimer = timer.start()
    }

    fun showResult(result: PaymentViewModel.ShowTypeResult) {
        if (!isAdded) return
        viewModel.showResult.value = null
        hideProgress()
        when (result.type) {
            PaymentViewModel.ShowType.TaldaVel -> {
                // The Sber app is opened on the link; its answer is the order status.
                result.message?.let { link ->
                    runCatching { startActivity(Intent(Intent.ACTION_VIEW, android.net.Uri.parse(link))) }
                        .onFailure { Timber.e(it) }
                }
                requestOrderStatus(false)
            }
            PaymentViewModel.ShowType.Error -> {
                val key = result.message ?: ""
                if (key == "write_ticket_user_want_to_cancel") {
                    showCancelStatus(key)
                } else {
                    showResultMessage(if (result.extra != null) formatRemoteText(key, result.extra) else getRemoteConfigText(key, false))
                }
            }
            else -> showResultMessage(result.message ?: "")
        }
    }

    /** The status line under the payment. */
    fun showStatusMessage(isFatal: Boolean, messageKey: String) {
        val binding = binding ?: return
        binding.statusText.text = if (messageKey.isEmpty()) "" else getRemoteHtml(messageKey, false)
        if (isFatal) {
            // A write error asks for the card again: the next tap writes.
            isProcessing = false
            setButtonsVisible(true)
        }
    }

    fun setButtonsVisible(visible: Boolean) {
        val binding = binding ?: return
        binding.retryButton.setVisible(visible)
        binding.feedbackButton.setVisible(visible)
    }

    fun showProgress() {
        binding?.loadingBar?.setVisible(true)
    }

    fun hideProgress() {
        binding?.loadingBar?.setVisible(false)
    }

    /** The web view gives way to the wait for the card write. */
    fun showWaiting() {
        val binding = binding ?: return
        isWaiting = true
        binding.webView.setVisible(false)
        showProgress()
        showStatusMessage(false, "troika_payment_details_write_alert_message_new")
        setWriteTicketTimerVisible(true)
    }

    fun stopWaiting() {
        isWaiting = false
        setWriteTicketTimerVisible(false)
        hideProgress()
    }

    fun cancelProcessing() {
        isProcessing = false
        stopWaiting()
        viewModel.closeUnpaidTransaction(null, CloseUnpaidTransaction.cancel_transaction_true)
    }

    /** The write-ticket timer: the time left to tap the card. */
    fun setWriteTicketTimerVisible(visible: Boolean) {
        val binding = binding ?: return
        cancelTimer(writeTicketTimer)
        writeTicketTimer = null
        binding.timerText.setVisible(visible)
        if (visible) {
            writeTicketTimer = WriteTicketTimer(binding.timerText, this, DBHelper.libPreferences.writeTicketTimeout).start()
        }
    }

    fun showTimeoutMessage(message: String) {
        stopWaiting()
        showResultMessage(message)
    }

    fun showSuccess() {
        stopWaiting()
        isProcessing = false
        navigateTo(ActionOnlyNavDirections(R.id.action_status_to_write_success))
    }

    fun navigateTo(directions: NavDirections) {
        if (!isAdded) return
        // Only while this screen is the current destination, so a late callback cannot navigate twice.
        if (findNavController().currentDestination?.id == R.id.paymentStatusFragment) {
            findNavController().navigate(directions)
        }
    }

    fun closeScreen() {
        hideDialog()
        if (!isAdded) return
        if (findNavController().currentDestination?.id == R.id.paymentStatusFragment) {
            findNavController().popBackStack()
        }
    }

    /** Leaves the payment; with cancel, the unpaid session is closed first. */
    fun exitPayment(cancel: Boolean) {
        isPaymentCancelled = cancel
        stopStatusUpdates()
        if (cancel) viewModel.closeUnpaidTransaction(null, CloseUnpaidTransaction.start_transaction_false)
        else closeScreen()
    }

    fun onDialogAction() {
        stopStatusUpdates()
    }

    /** A text with the OK button that leaves the payment once it is over. */
    fun showResultMessage(message: String) {
        if (!isAdded) return
        showDialog(getRemoteConfigText("troika_app_info", true), message, null,
            getOkLabel(), DialogButtonClickListener(TwoArgAction(this, 1), 7), null, null)
    }

    /** Asks whether to cancel the payment (the key is the question). */
    fun showCancelStatus(messageKey: String) {
        if (!isAdded) return
        showDialog(getRemoteConfigText(messageKey, true), "", null,
            getRemoteConfigText("yes", true), PaymentStatusDialogClick(this, 2),
            getRemoteConfigText("no", true), PaymentStatusDialogClick(this, 6))
    }

    fun showAlert(descriptionKey: String, cancel: Boolean) {
        if (!isAdded) return
        showDialog(getRemoteConfigText("troika_app_alert", true), getRemoteConfigText(descriptionKey, false), null,
            getOkLabel(), PaymentStatusDialogClick(this, if (cancel) 3 else 6), null, null)
    }

    fun showDelayDialog(delay: PaymentViewModel.DelayDialogType) {
        viewModel.delayDialog.value = null
        showDialog(getRemoteConfigText("write_ticket_user_delay_title", true), delay.message, null,
            getOkLabel(), PaymentStatusDialogClick(this, if (delay.cancel) 11 else 12), null, null)
    }

    /**
     * The refund form of an SBP payment (name, phone, e-mail); with cancel the payment is cancelled
     * once the form is confirmed.
     */
    fun showCancelConfirmation(cancel: Boolean) {
        val form = cancelConfirmBinding ?: return
        if (!isAdded) return
        cancelRequested = cancel
        LoggerCommonFragment.detachFromParent(form.root)
        form.nameInput.setText(DBHelper.uiPreferences.userName)
        form.phoneInput.setText(DBHelper.uiPreferences.userPhone)
        form.emailInput.setText(DBHelper.uiPreferences.userEmail)
        form.titleText.text = getRemoteConfigText("fps_cancel_data", false)
        form.confirmButton.text = getRemoteConfigText("fps_confirm_cancel", true)
        form.confirmButton.setOnClickListener(PaymentStatusClickListener(this, 13))
        form.cancelButton.text = getRemoteConfigText("cancel", true)
        form.cancelButton.setOnClickListener(PaymentStatusClickListener(this, 4))
        showDialog(getRemoteConfigText("fps_refund_title", true), null, form.root, null, null, null, null)
    }

    /** The refund text of an SBP payment, confirmed by the user before the cancel is sent. */
    fun showRefundConfirmation() {
        handler.post(PaymentStatusTask(this, 0))
    }

    /** The bank apps of an SBP payment; the chosen one pays the order. */
    fun showBankChooser(banks: List<FPSItem>) {
        val chooser = bankChooserBinding ?: return
        if (!isAdded) return
        LoggerCommonFragment.detachFromParent(chooser.root)
        chooser.titleText.text = getRemoteConfigText("fps_chooser_help", false)
        chooser.searchLayout.hint = getRemoteConfigText("Search", false)
        val boundedRef = Ref.ObjectRef<Any>()
        val notBoundedRef = Ref.ObjectRef<Any>()
        val bounded = banks.filter { it.recurrentOrderId.isNotEmpty() }.toMutableList()
        val notBounded = banks.filter { it.recurrentOrderId.isEmpty() }.toMutableList()
        bounded.sortByPreferredOrder()
        notBounded.sortByPreferredOrder()
        boundedRef.element = bounded
        notBoundedRef.element = notBounded
        val boundedClick = BoundedBankClickListener(this, boundedRef)
        val notBoundedClick = NotBoundedBankClickListener(this, notBoundedRef)
        setupRecyclerView(chooser.secondBankList)
        setupRecyclerView(chooser.firstBankList)
        chooser.secondBankList.adapter = BankChooserAdapter(troikaSDK, bounded, boundedClick)
        chooser.firstBankList.adapter = BankChooserAdapter(troikaSDK, notBounded, notBoundedClick)
        chooser.subtitleText.text = getRemoteConfigText("banks_title", false)
        chooser.subtitleText.setVisible(notBounded.isNotEmpty())
        chooser.secondBankList.setVisible(bounded.isNotEmpty())
        chooser.searchInput.addTextChangedListener(
            BankChooserTextWatcher(this, banks, boundedRef, boundedClick, notBoundedRef, notBoundedClick)
        )
        showDialog(getRemoteConfigText("troika_app_info", true), null, chooser.root, null, null,
            getRemoteConfigText("cancel", true), PaymentStatusDialogClick(this, 4))
    }

    /** One dialog at a time; a button with a null text is left out. */
    fun showDialog(
        title: String?, message: CharSequence?, view: View?,
        positiveText: CharSequence?, positive: DialogInterface.OnClickListener?,
        negativeText: CharSequence?, negative: DialogInterface.OnClickListener?
    ) {
        if (!isAdded) return
        hideDialog()
        val builder = AlertDialog.Builder(requireContext())
            .setIcon(android.R.drawable.ic_dialog_alert)
            .setTitle(title)
            .setCancelable(false)
        if (!message.isNullOrEmpty()) builder.setMessage(if (message is String) Html.fromHtml(message, 0) else message)
        if (view != null) builder.setView(view)
        if (positiveText != null) builder.setPositiveButton(positiveText, positive)
        if (negativeText != null) builder.setNegativeButton(negativeText, negative)
        dialog = builder.show()
    }

    fun hideDialog() {
        dialog?.dismiss()
        dialog = null
    }

    override fun onTagIntent(intent: Intent, fromNewIntent: Boolean) {
        val tag: Tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG) ?: return
        if (!isAdded) return
        if (IsoDep.get(tag) != null) {
            // A bank card tapped on the bank page fills its card number and expiry.
            processNfcTag(tag, this, binding?.loadingBar) { isoDep -> readBankCard(isoDep) }
        } else if (isWaiting && !isProcessing) {
            isProcessing = true
            viewModel.startWriteTroikaCard(tag)
        }
    }

    /** Reads the bank card's number and expiry (off the main thread) for the bank page. */
    fun readBankCard(isoDep: IsoDep) {
        try {
            isoDep.connect()
            val provider = Provider()
            provider.setmTagCom(isoDep)
            val card = EmvParser(provider, true).readEmvCard()
            handler.post {
                hideProgress()
                if (card?.cardNumber != null) onReadTroika(card)
            }
        } catch (e: Exception) {
            Timber.e(e)
            handler.post { hideProgress() }
        } finally {
            runCatching { isoDep.close() }
        }
    }

    override fun onReaderStopped() {
        Timber.d("reader stopped")
    }

    companion object {
        /** The order status is asked again after this delay. */
        const val STATUS_REPEAT_MS = 5000L

        val handler = Handler(Looper.getMainLooper())

        @JvmStatic
        fun cancelTimer(timer: CountDownTimer?) {
            timer?.cancel()
        }

        @JvmStatic
        fun cancelPendingTask(task: Runnable?) {
            task?.let { handler.removeCallbacks(it) }
        }
    }
}

/** The buttons of the status screen's dialogs: the dialog closes, then PaymentStatusClickListener's case runs. */
class PaymentStatusDialogClick(private val fragment: PaymentStatusFragment, private val caseId: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        PaymentStatusClickListener(fragment, caseId).onClick(null)
    }
}
