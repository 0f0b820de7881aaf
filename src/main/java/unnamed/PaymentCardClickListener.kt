package unnamed

import android.os.Bundle
import android.view.View

import by.sydetro.android.troika.app.fragments.PaymentCardFragment
import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.utils.LogUtils
import by.sydetro.android.troika.troikasdk.PaymentType
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointTransaction
import by.sydetro.android.troika.troikasdk.utils.PreferenceHelper

import timber.log.Timber

/**
 * One listener class serves several views, and mode picks the action. Mode 0 and any unmatched
 * mode show help dialogs.
 */
class PaymentCardClickListener(
        private val fragment: PaymentCardFragment,
        private val mode: Int) :
        View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> fragment.showInfoDialog(0, "troika_payment_details_help_title",
                    "troika_payment_details_help_card_save")
            1 -> {
                val paymentDetails: SalePointTransaction.PaymentDetails =
                        fragment.troikaSdk().getPaymentManager().paymentDetails
                val selectedItemId: Int = fragment.binding.paymentSpinner.getSelectedItemPosition()
                // With no payment options nothing happens at all, not even hiding the keyboard.
                if (!fragment.paymentOptions.isEmpty()) {
                    var paymentType: String = fragment.paymentOptions[selectedItemId]
                    if (fragment.cardPaymentLabel == paymentType) {
                        // Exceptions raised while handling the card form fields are swallowed, so
                        // the validity check below still runs.
                        try {
                            val cardForm = fragment.binding.cardForm
                            if (cardForm.o) {
                                cardForm.c.c()
                            }
                            if (cardForm.p) {
                                cardForm.d.c()
                            }
                            if (cardForm.q) {
                                cardForm.e.c()
                            }
                        } catch (ignored: Exception) {
                        }
                        // An invalid form returns before paymentDetails is touched, so the
                        // previous payment data stays in place.
                        if (!fragment.binding.cardForm.b()) {
                            return
                        }
                        val cardNumber: String = fragment.binding.cardForm.getCardNumber()
                        val expMonth: String = fragment.binding.cardForm.getExpirationMonth()
                        var expYear: String = fragment.binding.cardForm.getExpirationYear()
                        val cvv: String = fragment.binding.cardForm.getCvv()
                        val mobileNumber: String = fragment.binding.cardForm.getMobileNumber()
                        val storeCard: Boolean = fragment.binding.saveCardCheckBox.isChecked()
                        // Earlier data is cleared first. Card holder and payment token are then
                        // set to empty strings explicitly.
                        paymentDetails.cancelData()
                        paymentDetails.paymentType = PaymentType.CardPay
                        paymentDetails.cardNumber = cardNumber
                        paymentDetails.expMonth = expMonth
                        // only the last two digits of the year are kept
                        val longExpYear = 2
                        // A four-digit year such as "2027" becomes "27"; a year of two or fewer
                        // characters is stored as entered.
                        if (expYear.length > longExpYear) {
                            var index: Int = expYear.length - 2
                            if (index <= 0) index = 0
                            expYear.substring(index)
                                    .also { expYear = it }
                        }
                        paymentDetails.expYear = expYear
                        paymentDetails.cvv = cvv
                        paymentDetails.cardHolder = ""
                        paymentDetails.storeCard = storeCard
                        paymentDetails.paymentToken = ""
                        if (fragment.isAdminUser || fragment.pendingCardSave) {
                            fragment.troikaSdk().addHistory(fragment.troikaSdk().troikaCardNumber(), 97,
                                    fragment.troikaSdk().cardData.cardType, "0.00")
                        }
                    } else if (fragment.pciDssLabel == paymentType) {
                        paymentDetails.cancelData()
                        paymentDetails.paymentType = PaymentType.PciDss
                        Timber.a.b("%s chosen", fragment.paymentOptions[selectedItemId])
                    } else {
                        // The remaining options need a troika card number. Without one a dialog is
                        // shown, but only while the fragment is attached, and the payment does not
                        // proceed.
                        if (fragment.cardNumber().isEmpty()) {
                            val cardRequired: String = fragment.getRemoteConfigText("bt_gp_card_required", false)
                            if (!fragment.isAdded()) {
                                return
                            }
                            fragment.showInfoDialog(android.R.drawable.ic_dialog_alert, "troika_app_info", cardRequired)
                            return
                        } else {
                            paymentDetails.setCardData(fragment.cardNumber(), false)
                        }
                    }
                    // The last payment type is written only when it changed, which avoids a
                    // redundant preference write.
                    if (paymentType != fragment.lastPaymentType) {
                        fragment.troikaSdk().saveSharedPrefValue(
                                PreferenceHelper.PreferencesKeys.LAST_PAYMENT_TYPE, paymentType, null)
                    }
                    // The store-card choice is saved only for card payments and reads the checkbox
                    // again at this point.
                    if (paymentType == fragment.cardPaymentLabel) {
                        fragment.troikaSdk().saveSharedPrefValue(PreferenceHelper.PreferencesKeys.STORE_CARD_STATUS,
                                fragment.binding.saveCardCheckBox.isChecked(), null)
                    }
                    fragment.proceedPayment()
                    fragment.hideKeyboard()
                }
            }
            2 -> fragment.cardSaveRequested = true
            3 -> {
                fragment.binding.cardPaymentButton.setVisible(false)
                fragment.binding.cardPayment.setVisible(true)
            }
            4 -> {
                // The selected app is saved before the availability check, so it is stored even
                // when the payment is not started. The keyboard hide and event log always run.
                fragment.troikaSdk().saveSharedPrefValue(
                        PreferenceHelper.PreferencesKeys.SELECTED_PAYMENT_APP,
                        "sber_pay", null)
                val flag: Boolean = fragment.isTaldaVelAvailable(fragment.taldaVelFlag)
                if (flag) {
                    val paymentDetails: SalePointTransaction.PaymentDetails =
                            fragment.troikaSdk().getPaymentManager().paymentDetails
                    paymentDetails.cancelData()
                    paymentDetails.paymentType = PaymentType.TaldaVel
                    fragment.proceedPayment()
                }
                fragment.hideKeyboard()
                LogUtils.logEvent(fragment.requireMainActivity(), Bundle(), "taldavel_button", "taldavel_button")
            }
            else -> fragment.showInfoDialog(0, "troika_payment_details_help_title",
                    "troika_payment_details_help_card_number")
        }
    }
}
