/*
 * Collects everything one payment needs: order and card details, URLs, the chosen PaymentType,
 * bank app data in fpsData, and the Android objects passed along with it.
 * updateAvailablePaymentTypes fills paymentTypeIds and cardRecurrentOrders from the given lists.
 * Until it has run, filterPaymentTypes returns an empty list. filterPaymentTypes then turns a
 * caller-supplied button order into the offered types, and setPaymentTypeById selects one. Derived
 * properties such as securePaymentUrl and isSberPayment read paymentUrl, fpsData and paymentType
 * again on every access.
 */
package by.sydetro.android.troika.troikasdk.data

import android.app.Activity
import android.webkit.WebSettings
import androidx.activity.result.ActivityResultLauncher
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.http.models.ActiveRecurrentOrderResponse
import org.jetbrains.annotations.Contract
import org.jetbrains.annotations.NotNull
import org.jetbrains.annotations.Nullable

/**
 * the data structure to store the data required to pay to make a payment
 */
class PaymentDetails {
    val securePaymentUrl: String get() = if (paymentUrl.startsWith("https")) fpsData.bankSchema.ifEmpty { "https" } + paymentUrl.removePrefix("https") else paymentUrl
    var contractNumber: String = ""
    var email: String = ""
    var payerEmail: String = ""
    var paymentService: String = ""
    var ticketNo: String = "0000000000"
        set(ticketNo) {
            // An empty value is replaced by the placeholder, so ticketNo is never empty.
            field = if (ticketNo.isEmpty()) {
                "0000000000"
            } else {
                ticketNo
            }
        }
    var cardId: String = ""
    var cardType: String = ""
    var cardExpiry: String = ""
    var amount: String = "0.0"
    var bonusAmount: String = "0.0"
    var paymentTitle: String = ""
    var receiptNumber: String = ""
    var description: String = ""
    var cardToken: String = ""
    var routeId: String = ""
    var transportCode: String = ""
    var transactionDate: String = ""
    var transactionId: String = ""
    var authCode: String = ""
    var orderId: String = ""
    var returnUrl: String = ""
    var successUrl: String = ""
    var failUrl: String = ""
    var paymentUrl: String = ""
    var confirmUrl: String = ""
    var cancelUrl: String = ""
    var isConfirmationNeeded: Boolean = false
    var paymentToken: String = ""
    var cardLabel: String = ""
    var merchantName: String = ""
    var orderDescription: String = ""
    var cardIssuer: String = ""
    var returnToApp: String = ""
    var bankCode: String = ""
    var sberToken: String = ""
    var fpsData: FPSData = FPSData()
    var paymentAllowed: Boolean = false
    /**
     * Stays unknown until set directly or through setPaymentTypeById.
     */
    var paymentType: PaymentType = PaymentType.unknown
    var confirmType: TroikaSDKHelper.ConfirmType = TroikaSDKHelper.ConfirmType.cl_null
    var launcher: ActivityResultLauncher<*>? = null
    var activity: Activity? = null
    var webSettings: WebSettings? = null

    /**
     * True for fps and sberBankOnline only; taldaVel is not included.
     */
    val isSberPayment get() = paymentType == PaymentType.fps || paymentType == PaymentType.sberBankOnline

    /**
     * False only for fps, sberBankOnline, taldaVel and recurrentPay.
     */
    val isNotSpecialPayment: Boolean get() =
        paymentType != PaymentType.fps &&
        paymentType != PaymentType.sberBankOnline &&
        paymentType != PaymentType.taldaVel &&
        paymentType != PaymentType.recurrentPay

    val isTaldaVel: Boolean get() = paymentType == PaymentType.taldaVel

    /**
     * Holds non-negative type ids only; rebuilt by updateAvailablePaymentTypes and read by
     * filterPaymentTypes.
     */
    var paymentTypeIds: ArrayList<Int> = arrayListOf()
    val cardRecurrentOrders: HashMap<String, String> = hashMapOf()

    /**
     * Updates the ids of payment types available to the user (negative ids are skipped)
     * and the masked cards usable for recurrent payment, keyed by recurrent order id
     * @param availablePaymentTypes ids of the possible payment types
     * @param cards contains user's cards allowed for recurrent payment
     */
    fun updateAvailablePaymentTypes(availablePaymentTypes: ArrayList<Int>?, cards: ArrayList<ActiveRecurrentOrderResponse.Card>) {
        // Both collections are cleared first, so each call replaces the previous result rather
        // than merging into it.
        paymentTypeIds.clear()

        availablePaymentTypes?.forEach {
            if (it >= 0) paymentTypeIds.add(it)
        }
        cardRecurrentOrders.clear()
        // Cards are kept only when the recurrentPay id (4) is among the accepted ids.
        if (cards.size > 0 && paymentTypeIds.contains(PaymentType.recurrentPay.toInt())) {
            cards.forEach {
                // Cards with a null number are skipped, and a non-null number under a null
                // recurrentOrderId throws. "4111XXXX1111" is stored as "4111****1111", and a
                // repeated order id keeps the last card.
                it.card?.let { card ->
                    cardRecurrentOrders[it.recurrentOrderId!!] = card.replace("X", "*")
                }
            }
        }
    }

    /** Returns the available payment types in the order given by paymentButtonsOrder.
     */
    fun filterPaymentTypes(paymentButtonsOrder: Array<String>): List<PaymentType> {
        // Example: with ids [0, 6] and order ["fps", "card", "other"], the result is [fps,
        // cardPay]. Unmatched strings are dropped, and repeated strings give repeated entries.
        val paymentButtonsIntOrder = arrayListOf<PaymentType>()
        paymentButtonsOrder.forEach { item ->
            PaymentType.parseValue(item)?.let {
                // unknown, recovery and free have negative ids, which updateAvailablePaymentTypes
                // never stores, so they are never returned here.
                if (paymentTypeIds.contains(it.intValue)) {
                    paymentButtonsIntOrder.add(it)
                }
            }
        }

        return paymentButtonsIntOrder
    }

    fun setPaymentTypeById(index: Int) {
        // Takes a type's intValue, not its ordinal, so 6 selects fps. An id with no matching type
        // throws a NullPointerException.
        paymentType = PaymentType.valueOf(index)!!
    }

    /** Payment methods themselves */
    enum class PaymentType @Contract constructor(private val stringValue: String, val intValue: Int) {
        unknown("unknown",-2),
        recovery("recovery", -3),
        free("free", -1),
        cardPay("card", 0),
        googlePay("google_pay", 1),
        samsungPay("samsung_pay", 2),
        pci_dss("pci_dss", 3),
        recurrentPay("recurrent_pay", 4),
        clientBankPay("client_bank_pay", 5),
        fps("fps", 6),
        taldaVel("sber_pay", 7),
        sberBankOnline("sber_bank_online", 8)
        ;

        @Contract
        fun toInt() = intValue

        @Contract
        @NotNull
        override fun toString(): String = stringValue

        companion object {

            /**
             * Overloads the generated valueOf(String) by taking the numeric id; it returns null
             * when no type matches.
             */
            @JvmStatic
            @Contract
            @Nullable
            fun valueOf(value: Int): PaymentType? = fromIntValue(value)

            @JvmStatic
            @Nullable
            fun parseValue(stringValue: String): PaymentType?  = fromStringValue(stringValue)

            fun fromStringValue(stringValue: String): PaymentType? {
                run loop@{
                    // All texts are distinct, so searching in reverse still finds at most one
                    // match; null means no type has this text.
                    PaymentType.values().reversed().forEach {
                        if (stringValue == it.stringValue) {
                            return it
                        }
                    }
                }
                return null
            }

            fun fromIntValue(value: Int): PaymentType? {
                run loop@{
                    // All ids are distinct, so at most one type matches; null means the id is
                    // unknown.
                    PaymentType.values().reversed().forEach {
                        if (value == it.intValue) {
                            return it
                        }
                    }
                }
                return null
            }
        }
    }
}
