/*
 * Reacts to the active recurrent orders request by choosing which payment types to offer. When the
 * client-bank type is among them, it starts that payment. The type order comes from a remote
 * config key picked by isPaymentAllowed, is split on commas with trailing empty entries trimmed,
 * and is turned into fragment.itemList by paymentDetails.filterPaymentTypes. A failure becomes an
 * error dialog whose text depends on the kind of exception.
 */
package by.sydetro.android.troika.app.paymenttype

import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.data.PaymentDetails.PaymentType
import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.http.models.ActiveRecurrentOrderResponse
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointTransaction

class PaymentOrdersCallback(
    private val fragment: PaymentTypeFragment,
    private val paymentDetails: SalePointTransaction.PaymentDetails
) : SDKService.ActiveRecurrentOrdersCallback {

    override fun onActiveOrders(activeRecurrentOrderResponse: ActiveRecurrentOrderResponse) {
        val paymentButtonsOrder = fragment.getRemoteConfigText(
            if (fragment.isPaymentAllowed())
                "payment_buttons_order_admin"
            else
                "payment_buttons_order",
            false
        )

        // Only trailing empties are dropped. "a,b,," splits to [a, b, "", ""], the last non-empty
        // index is 1 and subList(0, 2) keeps [a, b], while ",b" keeps its leading "". An empty
        // string splits to [""], indexOfLast gives -1, takeIf turns that into null and showTypes
        // is empty.
        val showTypes = paymentButtonsOrder
            .split(",")
            .let { paymentTypeListString ->
                paymentTypeListString.indexOfLast { paymentTypeString ->
                    paymentTypeString.isNotEmpty()
                }.takeIf { indexOfLastNotEmpty ->
                    indexOfLastNotEmpty >= 0
                }?.let { indexOfLastNotEmpty ->
                    paymentTypeListString.subList(0, indexOfLastNotEmpty + 1)
                }
            } ?: emptyList()

        // itemList is replaced, not merged, with a mutable copy of the filtered types.
        fragment.itemList = paymentDetails.filterPaymentTypes(showTypes.toTypedArray()).toMutableList()

        val isContainsClientBankPay = fragment.itemList.contains(PaymentType.clientBankPay)
        // With clientBankPay present, the payment is started with the activity and its launcher
        // before navigating to the status screen. Without it, nothing is started and the
        // payment_limit_is_over text is shown.
        if (isContainsClientBankPay) {
            paymentDetails.startClientBankPayment(
                fragment.requireActivity(),
                fragment.activityLauncher,
                null
            )
            fragment.navigateToStatus()
        } else {
            fragment.showErrorDialog(fragment.getRemoteConfigText("payment_limit_is_over", false))
        }
    }

    /**
     * Only a NetworkException is told apart, by the ordinal of its typeError, so reordering the
     * TypeError constants changes which message appears. Any other exception gets the generic
     * troika_app_error_network text.
     */
    override fun onError(exception: Exception) {
        if (exception is NetworkException) {
            // ordinals of NetworkException.TypeError
            when (exception.typeError.ordinal) {
                2 -> {
                    fragment.showErrorDialog(
                        fragment.getRemoteConfigText(
                            "online_check_adapters_turned_off",
                            false
                        )
                    )
                }

                3, 5, 6 -> {
                    fragment.showErrorDialog(
                        fragment.getRemoteConfigText(
                            "online_check_top_up_server_unavailable",
                            false
                        )
                    )
                }

                // This ordinal fills the temporary-unavailability text with the value from
                // UtilityCommon.getUnavailabilityTime.
                4 -> {
                    fragment.showErrorDialog(
                        fragment.formatRemoteText(
                            "online_check_top_up_server_temporary_unavailable",
                            UtilityCommon.getUnavailabilityTime()
                        )
                    )
                }

                // These ordinals show the exception's own message, or the server-unavailable text
                // when that message is null.
                7, 8 -> {
                    val message = exception.message
                    if (message == null) {
                        fragment.showErrorDialog(
                            fragment.getRemoteConfigText(
                                "online_check_top_up_server_unavailable",
                                false
                            )
                        )
                    } else {
                        fragment.showErrorDialog(message ?: "")
                    }
                }

                else -> {
                    // Ordinals not listed, such as 0 and 1, get the generic network text.
                    fragment.showErrorDialog(fragment.getRemoteConfigText("troika_app_error_network", false))
                }
            }
        } else {
            fragment.showErrorDialog(fragment.getRemoteConfigText("troika_app_error_network", false))
        }
    }
}
