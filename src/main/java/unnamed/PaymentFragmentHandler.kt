/*
 * Routes values from the payment screen's observed data to the PaymentFragment: errors become
 * error dialogs, strings become info alerts, booleans toggle the loading indicator, and
 * ticket-selection actions open dialogs, screens, a card check or the ticket list. One instance
 * serves one stream, fixed by kind, and each call casts the value and acts on the fragment, in
 * most branches only while the fragment is added. The offer-confirmation path builds a web-view
 * dialog whose buttons hand control to PaymentClickListener, while the list path filters tickets,
 * may explain why none are available, and installs a PaymentPagerAdapter.
 */
package unnamed

import android.view.LayoutInflater

import by.sydetro.android.troika.app.databinding.DialogHttpQuestionBinding
import by.sydetro.android.troika.app.logger.LoggerCommonFragment
import by.sydetro.android.troika.app.payment.PaymentFragment
import by.sydetro.android.troika.app.payment.CheckOfferWebViewClient
import by.sydetro.android.troika.app.payment.PaymentPagerAdapter
import by.sydetro.android.troika.app.payment.TicketSelectionViewModel
import by.sydetro.android.troika.app.preflightcheck.TroikaViewModel
import by.sydetro.android.troika.app.utils.UtilityCommon
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.troikacard.TroikaCard
import by.sydetro.android.troika.troikasdk.troikacard.TroikaCardExtended
import by.sydetro.android.troika.troikasdk.troikacard.TroikaCardFactory
import by.sydetro.android.troika.troikasdk.utils.Utility

import java.text.SimpleDateFormat
import java.util.Date

import timber.log.Timber

// kind selects which of the fragment's observers this instance serves
class PaymentFragmentHandler(val fragment: PaymentFragment, val kind: Int) : (Any?) -> Unit {
    /**
     * Each branch casts value to the type its kind expects, so passing the wrong type throws
     * ClassCastException. A null value is always ignored.
     */
    override fun invoke(value: Any?) {
        // The when is used as an expression; each branch ends in Unit and the trailing let
        // discards the result.
        when (kind) {

            0 -> {
                // Ticket-selection errors are shown even when the fragment is not added, with the
                // error's own critical flag.
                val error = value as TicketSelectionViewModel.Error?
                if (error != null) {
                    fragment.showOnlineCheckError(error.message, error.critical)
                }
                Unit
            }

            1 -> {
                val error = value as TroikaViewModel.Error?
                if (error != null && fragment.isAdded) {
                    // A negative code marks the error critical, so code -1 gives true and code 0
                    // gives false.
                    fragment.showOnlineCheckError(error.message, error.code < 0)
                }
                Unit
            }

            2 -> {
                // Only the lazy holder is taken here; its value is read later, inside the branches
                // that need the ticket code.
                val navArgsLazy = fragment.navArgsLazy
                if (fragment.isAdded) {
                    when (value as TicketSelectionViewModel.TicketSelectionAction?) {

                        TicketSelectionViewModel.TicketSelectionAction.CONFIRM_OFFER -> {
                            if (fragment.isAdded) {
                                // Any Throwable while building or showing the dialog, including
                                // requireContext failing on a detached fragment, is logged and
                                // ends the top-up instead of leaving it open.
                                try {
                                    DialogHttpQuestionBinding.inflate(LayoutInflater.from(fragment.requireContext())).apply {
                                        // The root view is passed to detachFromParent before it
                                        // becomes the dialog's content view below.
                                        LoggerCommonFragment.detachFromParent(root)
                                        // The offer text from remote config, with the theme
                                        // background colour applied, is loaded into the dialog's
                                        // web view.
                                        Utility.loadData(
                                            fragment.troikaSDK, webView, null, UtilityCommon.applyBackgroundColor(
                                                fragment.requireContext(), fragment.getRemoteConfigText(
                                                    "troika_app_offer_confirm_text", false
                                                ), com.google.android.material.R.attr.backgroundColor
                                            ), null, ""
                                        )

                                        webView.webViewClient = CheckOfferWebViewClient(fragment)

                                        fourthButton.text = fragment.getRemoteConfigText("next", true)
                                        // The next and cancel buttons share PaymentClickListener
                                        // and are told apart by kinds 0 and 1.
                                        fourthButton.setOnClickListener(
                                            PaymentClickListener(
                                                fragment, 0
                                            )
                                        )

                                        thirdButton.text = fragment.getRemoteConfigText("cancel", true)
                                        thirdButton.setOnClickListener(
                                            PaymentClickListener(
                                                fragment, 1
                                            )
                                        )
                                        // The inflated root is the dialog's custom view; the title
                                        // comes from remote config and the icon is the standard
                                        // alert icon.
                                        fragment.mainActivity.showAlertDialog(
                                            fragment.getRemoteConfigText(
                                                "troika_app_info",
                                                false
                                            ),
                                            root, null, null, null, null, null, null, null,
                                            android.R.drawable.ic_dialog_alert,
                                        )
                                    }
                                } catch (t: Throwable) {
                                    // Timber.tag applies only to the next log call, so it must
                                    // come directly before Timber.e.
                                    Timber.tag("topup_not_finished")
                                    Timber.e(t, "why topup didn't finished")
                                    fragment.finishTopUp()
                                }
                            }
                        }

                        TicketSelectionViewModel.TicketSelectionAction.CHECK_OFFER -> {
                            fragment.mainActivity.showOffer()
                        }

                        TicketSelectionViewModel.TicketSelectionAction.CHECK_LEGAL_INFO -> {
                            fragment.mainActivity.showLegalInfo()
                        }

                        TicketSelectionViewModel.TicketSelectionAction.CHECK_CARD -> {
                            // The card check is run with the valid-expiration flag from
                            // TroikaSDKHelper.
                            fragment.troikaViewModel.checkCard(TroikaSDKHelper.CARD_EXPIRATION_VALID)
                        }

                        TicketSelectionViewModel.TicketSelectionAction.ShowData -> {
                            val ticketViewModel = fragment.ticketViewModel
                            val ticketCode = navArgsLazy.value.ticketCode
                            // filterType.value!! throws if the filter type has not been set yet.
                            val filteredTickets = Utility.filterAvailableTickets(
                                ticketViewModel.troikaSDK.remoteConfig,
                                ticketViewModel.ticketsLiveData.value,
                                ticketCode,
                                ticketViewModel.filterType.value!!
                            )
                            if (fragment.isAdded) {
                                // Looks up the session's ticket entry for the navigation ticket
                                // code; no match gives null, which is treated the same as an empty
                                // list.
                                val availableTickets = fragment.troikaSDK.transaction().sessionData.tickets.tickets.find { it.ticketCode == navArgsLazy.value.ticketCode }?.availableTickets
                                if (availableTickets.isNullOrEmpty()) {
                                    // Card type 8 gets the generic service-unavailable text; every
                                    // other type explains when prolongation becomes possible.
                                    val description = when (val cardType = Utility.mapLegacyCode(navArgsLazy.value.ticketCode)) {
                                        8 -> {
                                            fragment.getRemoteConfigText("service_unavailable_error", false)
                                        }

                                        else -> {
                                            // The date pattern comes from remote config and is
                                            // formatted in the fragment's locale.
                                            val defaultDateFormat = SimpleDateFormat(fragment.getRemoteConfigText("date_format", false), fragment.locale)
                                            // Any exception from reading the stored ticket data
                                            // falls back to a card the factory builds from a
                                            // 64-byte empty buffer; the outer cast to
                                            // TroikaCardExtended sits outside the try, so its
                                            // failure is not caught here.
                                            val extendedCard = try {
                                                fragment.troikaSDK.getTicketsData()[cardType] as TroikaCard?
                                            } catch (e: Exception) {
                                                TroikaCardFactory(ByteArray(64)).createCard(cardType, fragment.troikaSDK.remoteConfig)
                                            } as TroikaCardExtended
                                            // With a next ticket queued, the message only carries
                                            // the prolongation setting.
                                            if (extendedCard.hasNextTicket) {
                                                fragment.formatRemoteText("ticket_prolongation_has_next_ticket", fragment.getRemoteConfigText("ticket_prolongation", false))
                                            } else {
                                                // 86400000 ms = one day
                                                fragment.formatRemoteText(
                                                    "ticket_prolongation_availability",
                                                    defaultDateFormat.format(Date(extendedCard.ticketTo.time - ((fragment.getRemoteConfigText("ticket_prolongation", false).toInt() - 1) * 86400000L)))
                                                )
                                            }
                                        } // when
                                    }
                                    // Plain info dialog with the computed text as message and no
                                    // icon.
                                    fragment.mainActivity.showAlertDialog(
                                        fragment.getRemoteConfigText("troika_app_info", false), null,
                                        description, null, null, null, null, null, null, 0
                                    )
                                }
                                // The adapter is installed whether or not the dialog above was
                                // shown, and the fragment receives item clicks.
                                val adapter = PaymentPagerAdapter(fragment, filteredTickets)
                                // binding!! throws if the fragment's view has already been
                                // destroyed.
                                fragment.binding!!.rvServices.adapter = adapter
                                adapter.itemClickListener = fragment
                            }
                        }
                        TicketSelectionViewModel.TicketSelectionAction.CARD_RESTORE_EXISTS -> {
                            if (fragment.isAdded) {
                                // The timer is cancelled before the dialog so it cannot fire while
                                // the dialog is up; closing is handled by
                                // PaymentDialogClickListener2 with kind 4.
                                fragment.cancelTimer()
                                fragment.mainActivity.showAlertDialog(
                                    fragment.getRemoteConfigText(
                                        "troika_card_restore_exists_title",
                                        false
                                    ), null,
                                    fragment.getRemoteConfigText("troika_card_restore_exists", false),
                                    fragment.getRemoteHtml("close", false), PaymentDialogClickListener2(fragment, 4),
                                    null, null, null, null, android.R.drawable.ic_dialog_info,
                                )
                            }
                        }
                        // A null action, and the actions of the purse screen, do nothing here.
                        null -> {}
                        else -> {}
                    }
                }
                Unit
            }

            3 -> {
                // Null or empty strings are skipped, as is any text arriving while the fragment is
                // not added.
                val text = value as String?
                if (!text.isNullOrEmpty() && fragment.isAdded) {
                    fragment.showInfoAlert(text)
                }
                Unit
            }

            4 -> {
                // A null value leaves the loading indicator as it is.
                val loading = value as Boolean?
                if (loading != null) {
                    fragment.showLoadingIndicator(loading)
                }
                Unit
            }

            else -> {
                // Card errors always show a critical error and cancel the timer first.
                val error = value as TicketSelectionViewModel.CardError?
                if (error != null) {
                    val e = error.exception
                    if (fragment.isAdded) {
                        fragment.cancelTimer()
                        fragment.showOnlineCheckError(
                            fragment.formatRemoteText(
                                "troika_app_error_exception_new",
                                e.message ?: try {
                                    // Without an exception message, the text key is "_" plus the
                                    // exception type's attribute, so attribute 12 gives "_12"; any
                                    // failure in that lookup falls back to the "_999" entry.
                                    fragment.getRemoteConfigText("_" + e.exceptionType.attribute, false)
                                } catch (ex: Exception) {
                                    fragment.getRemoteConfigText("_999", false)
                                },
                            ), true,
                        )
                    }
                }
                Unit
            }
        }.let {} // when
    }
}
