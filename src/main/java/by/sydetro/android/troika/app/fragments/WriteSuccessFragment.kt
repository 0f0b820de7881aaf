package by.sydetro.android.troika.app.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import by.sydetro.android.troika.app.R
import by.sydetro.android.troika.app.databinding.DialogTicketWithDetailBinding
import by.sydetro.android.troika.app.databinding.WriteSuccessFragmentBinding
import by.sydetro.android.troika.app.logger.LoggerFragment
import by.sydetro.android.troika.app.utils.LogUtils
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.PaymentType

class WriteSuccessFragment : LoggerFragment() {
    private var binding: WriteSuccessFragmentBinding? = null
    private var dialogBinding: DialogTicketWithDetailBinding? = null

    /**
     * The transaction is reset before visit cards are touched. Cards are refreshed only when
     * already obtained and non-empty, and updateVisitCards(null) runs whenever they are obtained.
     * When detached, h() goes through the activity cast, so a null activity skips it.
     */
    private fun navigateBack() {
        troikaSDK.resetTransaction()
        val sdk = troikaSDK
        if (sdk.transactionState().visitCardsInfo.isObtained()) {
            if (sdk.visitCards().isNotEmpty()) {
                sdk.refreshVisitCards()
            }
            sdk.updateVisitCards(null)
        }
        if (isAdded) mainActivity.h()
        else (activity as AppCompatActivity?)?.h()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        binding = WriteSuccessFragmentBinding.inflate(inflater, container, false)
        // Inflated with a null parent, so the dialog root gets no layout params from a container.
        dialogBinding = DialogTicketWithDetailBinding.bind(layoutInflater.inflate(R.layout.dialog_ticket_with_detail, null, false))

        val binding = binding
        // If binding is null, the dialog binding is dropped, h() is called and no view is
        // returned.
        if (binding == null) {
            this.dialogBinding = null
            mainActivity.h()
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
            mainActivity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

            binding.informationTitle.text = getRemoteConfigText("troika_payment_details_write_success_details", false)
            binding.note.text = getRemoteConfigText("troika_payment_details_write_success_info", false)

            binding.informationTitle.setOnClickListener { navigateBack() }

            val transactionInfo = troikaSDK.transactionState().paymentDetails
            val transactionType = transactionInfo.transactionType

            // Only Recovery gets its own status text. Every other type, Unknown included, uses the
            // write-success text.
            val transactionStatusKey = when (transactionType) {
                PaymentType.Recovery -> "troika_payment_details_recovery_success_status_new"
                else -> "troika_payment_details_write_success_status_new"
            }

            binding.containerMessage.text = formatRemoteText(transactionStatusKey, troikaSDK.cardNumber())

            binding.next.setOnClickListener { navigateBack() }
            binding.next.text = getRemoteConfigText("troika_payment_details_write_success_button", false)

            val sale = troikaSDK.selectedService()

            val fbBundle = Bundle()
            fbBundle.putString("currency", "RUB")
            fbBundle.putDouble("value", transactionInfo.amount.toDouble())
            fbBundle.putString("transaction_id", transactionInfo.transactionID)
            // An Unknown payment type is reported as "card".
            fbBundle.putString("method", if (transactionType == PaymentType.Unknown) "card" else transactionType.typeName)
            val itemData = Bundle()
            itemData.putString("item_name", transactionInfo.ticketName + " - " + transactionInfo.serial)
            itemData.putInt("item_category", sale.ticketCode)
            // items holds the Bundle's toString text, not a nested Bundle.
            fbBundle.putString("items", itemData.toString())

            LogUtils.logAnalyticsEvent(mainActivity, fbBundle, "Top UP Success", "purchase")
        }
        return binding.getRoot()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Both bindings are dropped so no views are held after the view is destroyed.
        binding = null
        dialogBinding = null
    }
}
