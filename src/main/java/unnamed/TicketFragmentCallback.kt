/*
 * Serves as the observer for several view model values shown by a ticket fragment, with the
 * selector choosing how the received value is read. Every branch ignores null values, and most act
 * only while the fragment is added. The card-list branch drives the screen: it clears the logger
 * and may show a parse error dialog. It then builds the pager, tabs, pay button and page change
 * callback from one snapshot of the cards.
 */
package unnamed

import by.sydetro.android.troika.app.logger.LoggerCommonFragment
import by.sydetro.android.troika.app.preflightcheck.TroikaViewModel
import by.sydetro.android.troika.app.troikaticket.TicketPageChangeCallback
import by.sydetro.android.troika.app.troikaticket.TroikaTicketFragment
import by.sydetro.android.troika.app.troikaticket.ViewPagerAdapter
import by.sydetro.android.troika.troikasdk.TransactionType
import by.sydetro.android.troika.troikasdk.troikacard.TroikaCard
import by.sydetro.android.troika.troikasdk.utils.Utility
import com.google.android.material.tabs.TabLayoutMediator
import timber.log.Timber

/**
 * Callbacks for the view model data observed by [TroikaTicketFragment], selected by [what].
 */
class TicketFragmentCallback (
    val fragment: TroikaTicketFragment,
    val what: Int
) : (Any?) -> Unit {



    /**
     * Each branch casts the value to the type its selector expects, so a mismatched pair throws
     * ClassCastException.
     */
    override fun invoke(it: Any?) {
        when (what) {
            // An empty message shows nothing.
            0 -> (it as String?)?.also { message ->
                if (message.isNotEmpty() && fragment.isAdded) {
                    fragment.showAlert(message)
                }
            }
            // Only true hides the progress; false leaves it as it is, and this branch does not
            // check isAdded.
            1 -> (it as Boolean?)?.also { status ->
                if (status == true) {
                    //spinner turned off here
                    fragment.setProgressVisible(false)
                }
            }
            2 -> (it as TroikaViewModel.LoadingStatus?)?.also { loadingStatus ->
                if (fragment.isAdded) {
                    // Progress visibility follows isLoading in both directions.
                    fragment.setProgressVisible(loadingStatus.isLoading)
                }
            }
            3 -> (it as TroikaViewModel.Error?)?.also { error ->
                if (fragment.isAdded) {
                    fragment.showError(error.code, error.text)
                }
            }
            else -> (it as List<TroikaCard>?)?.also { ticketsData ->
                if (fragment.isAdded) {
                    // ArrayList copies the list, so the adapter, tabs, button and page callback
                    // all share this snapshot.
                    ArrayList(ticketsData).let { ticketList ->
                        if (ticketList.isNotEmpty() && fragment.sdk.session.request
                                .transactionType != TransactionType.ReRecord) {
                            //spinner turned off here
                            fragment.setProgressVisible(false)

                            // The logger is cleared before a possible error dialog is built into
                            // it.
                            fragment.loggerActivity.clear()

                            // When no card has a parse error code of 1 or lower,
                            // the error of the last card is shown to the user.
                            if (ticketList.none { it.parseError.code <= 1 }) {
                                // The text joins the remote config prefix and the parse exception
                                // message with a space. When the exception has no message, it
                                // falls back to the statusMessage of the ticket found by sector
                                // number. For prefix P and message M it reads "P M".
                                ticketList.last().also { ticket ->
                                    fragment.findTicket(ticket.sectorNumber).also { reference ->
                                        val message = "${fragment.getRemoteConfigText(
                                            configString = "troika_app_error_parse", fix = false
                                        )} ${ticket.parseException.message ?: reference.statusMessage}"
                                        // isAdded is checked again right before the fragment state
                                        // is reset and the dialog is shown.
                                        if (fragment.isAdded) {
                                            fragment.resetState()
                                            //error dialog window showing
                                            fragment.loggerActivity.showDialog(
                                                title = fragment.getRemoteConfigText(
                                                    configString = "troika_app_error", fix = false
                                                ),
                                                message = LoggerCommonFragment.toHtmlText(fragment, message),
                                                temp = android.R.drawable.ic_dialog_alert
                                            )
                                            fragment.loggerActivity.show()
                                        }
                                    }
                                }
                            }

                            // The cards are shown as tab pages with the payment button below.
                            fragment.adapter = ViewPagerAdapter(fragment, ticketList)

                            // payment button and other title components set up here
                            if (fragment.isAdded) {
                                // The adapter is set before currentItem is read, and that index
                                // picks the card that seeds the tabs, card type, card number and
                                // button.
                                fragment.binding.viewPager.adapter = fragment.adapter
                                val currentItem = fragment.binding.viewPager.currentItem
                                val selectedCard = fragment.getCardAt(currentItem, ticketList)
                                // Attaching links the tabs to the pager, so each page gets a tab
                                // configured by TicketTabConfigurator.
                                TabLayoutMediator(
                                    fragment.binding.tabs,
                                    fragment.binding.viewPager,
                                    TicketTabConfigurator(currentItem, selectedCard, fragment, ticketList)
                                ).apply {
                                    attach()
                                }
                                fragment.selectedCardType = selectedCard.sectorNumber
                                fragment.bindCardNumber(selectedCard.formattedCardNumber)
                                fragment.binding.button.apply {
                                    text = fragment.getRemoteConfigText(
                                        configString = "pay", fix = false
                                    )
                                    // Click handling goes to ClickDispatcher with selector 10 and
                                    // the same card list.
                                    setOnClickListener(
                                        ClickDispatcher(
                                            what = 10,
                                            fragment = fragment,
                                            parameter = ticketList
                                        )
                                    )
                                }
                                // The callback is kept on the fragment and also passed to the
                                // pager's b.
                                fragment.onPageChangeCallback = TicketPageChangeCallback(
                                    fragment, ticketList, fragment.binding.button
                                ).also {
                                    fragment.binding.viewPager.b(it)
                                }
                            }
                        } else {
                            // Reached when the list is empty or the session is a ReRecord
                            // transaction. Timber.tag applies only to the next log call on this
                            // thread, so it must come right before Timber.d.
                            Timber.tag("offline_read_log")
                            Timber.d(
                                "${Utility.currentThreadName}: " +
                                    "ticketsData.isEmpty() || " +
                                    "troikaSDK.getSessionType() == " +
                                    "SalePointTransaction.TransactionType.ReRecord"
                            )
                            // The logger is hidden without changing the progress indicator.
                            fragment.loggerActivity.hide()
                        }
                    }
                }
            }
        }
    }

}
