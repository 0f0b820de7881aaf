package by.sydetro.android.troika.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.databinding.DialogTicketWithDetailBinding
import by.sydetro.android.troika.app.databinding.WriteSuccessFragmentBinding
import by.sydetro.android.troika.app.logger.LoggerFragment
import by.sydetro.android.troika.app.utils.LogUtils
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.app.utils.APIDetector
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.data.PaymentDetails.PaymentType
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.play.core.review.ReviewInfo
import com.google.android.play.core.review.ReviewManagerFactory
import unnamed.CallbackAdapter2
import unnamed.RateAppDialogListener

class WriteSuccessFragment : LoggerFragment() {
    private var binding: WriteSuccessFragmentBinding? = null
    private var dialogBinding: DialogTicketWithDetailBinding? = null

    /**
     * The session is finished first; the card's tickets are then cleared when there are any.
     * When detached, onSupportNavigateUp() goes through the activity cast, so a null activity
     * skips it.
     */
    private fun navigateBack() {
        troikaSDK.finishSession()
        // The card's tickets shown before the write are dropped, so the next read shows the new one.
        if (troikaSDK.getTicketList().isNotEmpty()) {
            troikaSDK.clearTickets()
        }
        if (isAdded) mainActivity.onSupportNavigateUp()
        else (activity as AppCompatActivity?)?.onSupportNavigateUp()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = WriteSuccessFragmentBinding.inflate(inflater, container, false)
        // Inflated with a null parent, so the dialog root gets no layout params from a container.
        dialogBinding = DialogTicketWithDetailBinding.bind(layoutInflater.inflate(R.layout.dialog_ticket_with_detail, null, false))

        val binding = binding
        // If binding is null, the dialog binding is dropped, onSupportNavigateUp() is called and no
        // view is returned.
        if (binding == null) {
            this.dialogBinding = null
            mainActivity.onSupportNavigateUp()
            return null
        }

        LoggerFragment.excludeSystemGestures(binding.root)

        // When detached, this leaves at once and the views are never filled, but the root is still
        // returned.
        if (!isAdded) {
            navigateBack()
        } else {
            UtilityCommon.setupBottomMenuForPayments(R.string.result_page, mainActivity)

            // Lets the screen turn off again on the result page.
            requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

            binding.informationTitle.text = getRemoteConfigText("troika_payment_details_write_success_details", false)
            binding.note.text = getRemoteConfigText("troika_payment_details_write_success_info", false)

            binding.informationTitle.setOnClickListener { navigateBack() }

            val transactionInfo = troikaSDK.transaction().paymentDetails
            val transactionType = transactionInfo.paymentType

            // Only Recovery gets its own status text. Every other type, Unknown included, uses the
            // write-success text.
            val transactionStatusKey = when (transactionType) {
                PaymentType.recovery -> "troika_payment_details_recovery_success_status_new"
                else -> "troika_payment_details_write_success_status_new"
            }

            binding.containerMessage.text = formatRemoteText(transactionStatusKey, troikaSDK.cardNumber)

            binding.next.setOnClickListener { onOkClick() }
            binding.next.text = getRemoteConfigText("troika_payment_details_write_success_button", false)

            val ticket = troikaSDK.selectedTicket

            val fbBundle = Bundle()
            fbBundle.putString("currency", "RUB")
            fbBundle.putDouble("value", transactionInfo.amount.replace(",", ".").toDouble())
            fbBundle.putString("transaction_id", transactionInfo.transactionId)
            // An Unknown payment type is reported as "card".
            fbBundle.putString("method", if (transactionType == PaymentType.unknown) "card" else transactionType.toString())
            val itemData = Bundle()
            itemData.putString("item_name", transactionInfo.serviceName + " - " + transactionInfo.orderNumber)
            itemData.putInt("item_category", ticket.ticketCode)
            // items holds the Bundle's toString text, not a nested Bundle.
            fbBundle.putString("items", itemData.toString())

            LogUtils.logAnalyticsEvent(mainActivity, fbBundle, "Top UP Success", "purchase")
        }
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both bindings are dropped so no views are held after the view is destroyed.
        binding = null
        dialogBinding = null
    }

    /**
     * With Play services the in-app review is asked for; otherwise the rate dialog is shown unless
     * the user turned it off before. Either way the screen then closes.
     */
    fun onOkClick() {
        if (APIDetector.isGmsAvailable()) {
            requestReview()
        } else if (DBHelper.defPreferences.rateIsNotDisable) {
            showRateDialog()
        } else {
            navigateBack()
        }
    }

    /** The screen is closed once the in-app review flow finishes (CallbackAdapter2, CallbackDispatcher). */
    @Suppress("UNCHECKED_CAST")
    private fun requestReview() {
        val manager = ReviewManagerFactory.create(requireActivity())
        manager.requestReviewFlow().addOnCompleteListener(CallbackAdapter2(0, this, manager) as OnCompleteListener<ReviewInfo>)
    }

    /** Not cancelable: each of the three buttons ends in closing the screen. */
    fun showRateDialog() {
        if (!isAdded) {
            navigateBack()
            return
        }
        AlertDialog.Builder(requireContext())
            .setTitle(getRemoteConfigText("troika_payment_details_rate_app", false))
            .setMessage(getRemoteHtml("troika_payment_details_rate_app_text", false))
            .setNegativeButton(getRemoteConfigText("troika_payment_details_rate_app_negative_btn", false), RateAppDialogListener(this, 1))
            .setPositiveButton(getRemoteHtml("troika_payment_details_rate_app_positive_btn", false), RateAppDialogListener(this, 0))
            .setNeutralButton(getRemoteConfigText("troika_payment_details_rate_app_neutral_btn", false), RateAppDialogListener(this, 2))
            .setCancelable(false)
            .show()
    }

    /** Closes the screen (the rate dialog's buttons, RateAppDialogListener). */
    fun close() = navigateBack()

    /** The in-app review flow has finished: the screen is closed. */
    fun onTaskFinished() = navigateBack()
}
