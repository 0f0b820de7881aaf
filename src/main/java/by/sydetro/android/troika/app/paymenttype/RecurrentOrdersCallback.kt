/*
 * Rebuilds the payment type screen when the active recurrent orders request succeeds, and shows an
 * error dialog when it fails. onActiveOrders first recomputes fragment.itemList from the remote
 * button order. Only for the Usual status and a live binding does it then remove types ruled out
 * by remote flags, a missing e-mail or unavailable wallets. It next either fills a quick-pay slot
 * for the last used payment type, with the full list hidden, or shows the full list directly. In
 * both cases the list adapter gets a copy of itemList taken after the removals.
 */
package by.sydetro.android.troika.app.paymenttype

import by.sydetro.android.troika.app.generic.setVisible
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.PaymentStatusType
import by.sydetro.android.troika.troikasdk.data.PaymentDetails.PaymentType
import by.sydetro.android.troika.troikasdk.SDKService
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.http.models.ActiveRecurrentOrderResponse
import unnamed.ClickDispatcher
import unnamed.RecurrentPayClickListener

class RecurrentOrdersCallback(
    private val fragment: PaymentTypeFragment
) :
    SDKService.ActiveRecurrentOrdersCallback {


    override fun onActiveOrders(activeRecurrentOrderResponse: ActiveRecurrentOrderResponse) {
        // A reply that arrives after the fragment is detached changes nothing.
        if (!fragment.isAdded) {
            return
        }
        val paymentDetails = fragment.troikaSDK.transaction().paymentDetails
        // The admin variant of the key is read when isPaymentAllowed is true.
        val paymentButtonsOrder = fragment.getRemoteConfigText(if (fragment.isPaymentAllowed()) "payment_buttons_order_admin" else "payment_buttons_order", false)


        // Trailing empty entries are trimmed: "a,b," keeps [a, b], and an empty value yields an
        // empty list.
        val showTypes = paymentButtonsOrder
            .split(",")
            .let { paymentTypeListString ->
                paymentTypeListString.indexOfLast { paymentTypeString -> paymentTypeString.isNotEmpty() }.takeIf { indexOfLastNotEmpty -> indexOfLastNotEmpty >= 0 }
                    ?.let { indexOfLastNotEmpty -> paymentTypeListString.subList(0, indexOfLastNotEmpty + 1) }
            } ?: emptyList()

        // The removals that follow edit this list in place, so fragment.itemList itself loses
        // those types.
        fragment.itemList = paymentDetails.filterPaymentTypes(showTypes.toTypedArray()).toMutableList()

        // Without a payment binding no view is touched. A still-added fragment only has its alert
        // dialog dismissed, and itemList keeps the value just set.
        if(fragment.paymentBinding == null) {
            if (!fragment.isAdded)
                return
            else {
                fragment.mainActivity.dismissAlertDialog()
            }
            return
        }
        // For any other status the method ends here, with itemList updated and no change to views
        // or progress.
        if (fragment.getPaymentViewModel().statusType.value == PaymentStatusType.Usual) {
            val isEmailExist = DBHelper.uiPreferences.userEmail.isNotEmpty()
            fragment.paymentBinding!!.otherTypesButton.text =
                fragment.getRemoteConfigText("troika_app_other_payment_types", false)
            // Only the value "true", in any letter case, keeps sberBankOnline; any other value
            // removes it.
            val sberBankOnlineButtonVisibility = fragment.getRemoteConfigText("sber_button_visibility", false).toBoolean()

            // The parsed type is nullable and is checked before it is bound.
            val fastPaymentType = PaymentType.parseValue(DBHelper.uiPreferences.lastPaymentType)

            // These strings are trimmed like the button order and are matched against the raw
            // stored lastPaymentType string, not against parsed types.
            val visibleButtonsType =
                (fragment.getRemoteConfigText("preferred_payment_buttons", false)
                    .split(",")
                    .let { paymentTypeListString ->
                        paymentTypeListString.indexOfLast { paymentTypeString ->
                            paymentTypeString.isNotEmpty()
                        }.takeIf { indexOfLastNotEmpty ->
                            indexOfLastNotEmpty >= 0
                        }?.let { indexOfLastNotEmpty ->
                            paymentTypeListString.subList(0, indexOfLastNotEmpty + 1)
                        }
                    } ?: emptyList())
                    .toTypedArray()
            // When this flag is "true", TaldaVel is dropped from the list. Removing a type that is
            // absent does nothing.
            if (fragment
                    .getRemoteConfigText(
                        if (fragment.isPaymentAllowed()) "use_taldavel_on_card_fragment_admin" else "use_taldavel_on_card_fragment",
                        false
                    ).toBoolean()
            ) {
                fragment.itemList.remove(PaymentType.taldaVel)
            }
            if (!sberBankOnlineButtonVisibility) {
                fragment.itemList.remove(PaymentType.sberBankOnline)
            }
            // With no stored e-mail, sberBankOnline and taldaVel are removed whatever their flags
            // say.
            if (!isEmailExist) {
                fragment.itemList.remove(PaymentType.sberBankOnline)
                fragment.itemList.remove(PaymentType.taldaVel)
            }
            // Wallet types stay only when the SDK reports them available.
            if (!fragment.troikaSDK.isGooglePayAvailable) {
                fragment.itemList.remove(PaymentType.googlePay)
            }
            if (!fragment.troikaSDK.isSamsungPayAvailable) {
                fragment.itemList.remove(PaymentType.samsungPay)
            }

            // ArrayList copies itemList as it stands after every removal, so later edits to
            // itemList do not reach this adapter.
            val paymentTypesAdapter =
                PaymentTypeAdapter(
                    fragment.troikaSDK,
                    ArrayList(fragment.itemList),
                    PaymentTypeVisibilityClickListener(fragment)
                )

            // The quick slot needs the stored type string in preferred_payment_buttons and the
            // parsed type still in itemList. If a preferred last type was removed above, for
            // example an unavailable wallet, the full list is shown instead.
            val isFirstItemVisible = visibleButtonsType.contains(DBHelper.uiPreferences.lastPaymentType) && fragment.itemList.contains(fastPaymentType)

            val firstPaymentItemBinding = fragment.paymentBinding!!.firstPaymentItem
            val firstPaymentItemLayout = firstPaymentItemBinding.root
            val secondPaymentItemBinding = fragment.paymentBinding!!.secondPaymentItem
            val secondPaymentItemLayout = secondPaymentItemBinding.root

            // Quick-pay mode sets the content invisible and hides the second slot, which reappears
            // only for a second bound order.
            if (isFirstItemVisible) {
                fragment.setContentVisible(false)
                secondPaymentItemLayout.setVisible(false)
                if (fastPaymentType != null) {
                    // Items with a non-empty recurrentOrderId are those with a recurrent order,
                    // the same split the bank chooser uses.
                    val recurrentOrdersList = fragment.troikaSDK.fpsHelper.fpsAppList
                        .filter { item -> item.recurrentOrderId.isNotEmpty() }.let { ArrayList(it) }
                    // When the last type was fps and at least one such item exists, the slots
                    // offer recurrentPay for the first one or two items. With three items, the
                    // third gets no slot here.
                    if (fastPaymentType == PaymentType.fps && recurrentOrdersList.isNotEmpty()) {
                        paymentTypesAdapter.bindPaymentType(
                            PaymentType.recurrentPay,
                            fragment.troikaSDK,
                            firstPaymentItemBinding,
                            recurrentOrdersList.getOrNull(0)
                        )

                        // Each slot's listener gets the whole list and that slot's index.
                        firstPaymentItemLayout.setOnClickListener(
                            RecurrentPayClickListener(
                                fragment, recurrentOrdersList, 0
                            )
                        )

                        if (recurrentOrdersList.size > 1) {
                            paymentTypesAdapter.bindPaymentType(
                                PaymentType.recurrentPay,
                                fragment.troikaSDK,
                                secondPaymentItemBinding,
                                recurrentOrdersList[1]
                            )

                            secondPaymentItemLayout.setOnClickListener(
                                RecurrentPayClickListener(
                                    fragment, recurrentOrdersList, 1
                                )
                            )

                            secondPaymentItemLayout.setVisible(true)
                        }
                    } else {
                        // Any other last type, or fps without bound items, binds the plain type
                        // with no item and hands clicks to a ClickDispatcher built with 6, the
                        // fragment and that type.
                        paymentTypesAdapter.bindPaymentType(fastPaymentType, fragment.troikaSDK, firstPaymentItemBinding, null)
                        firstPaymentItemLayout.setOnClickListener(ClickDispatcher(6, fragment, fastPaymentType))
                    }
                }
            } else {
                // Without a quick slot the full list is shown at once.
                fragment.setContentVisible(true)
            }

            // Other payment types: the whole list opens.
            fragment.paymentBinding!!.otherTypesButton.setOnClickListener { fragment.setContentVisible(true) }
            // The full list's adapter is set in both modes, so it is ready when the other-types
            // button opens it.
            fragment.paymentBinding!!.paymentTypesList.adapter = paymentTypesAdapter
            // Progress is hidden only on this path of onActiveOrders.
            fragment.hideProgress()
        }
    }


    /**
     * Progress is hidden before any dialog. Each ordinal maps to the same message as in
     * PaymentOrdersCallback; only the cases are listed in a different order.
     */
    override fun onError(exception: Exception) {
        fragment.hideProgress()
        if (exception is NetworkException) {
            // ordinals of NetworkException.TypeError
            when (exception.typeError.ordinal) {
                3, 5, 6 -> {
                    fragment.showErrorDialog(
                        fragment.getRemoteConfigText(
                            "online_check_top_up_server_unavailable",
                            false
                        )
                    )
                }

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

                2 -> {
                    fragment.showErrorDialog(
                        fragment.getRemoteConfigText(
                            "online_check_adapters_turned_off",
                            false
                        )
                    )
                }

                else -> {
                    // Unlisted ordinals, such as 0 and 1, get the generic network text.
                    fragment.showErrorDialog(
                        fragment.getRemoteConfigText(
                            "troika_app_error_network",
                            false
                        )
                    )
                }

            }
        } else {
            fragment.showErrorDialog(fragment.getRemoteConfigText("troika_app_error_network", false))
        }
    }
}
