package by.sydetro.android.troika.app.payment

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import by.sydetro.android.troika.app.fragments.TroikaPurseFragment
import by.sydetro.android.troika.troikasdk.FilterType
import by.sydetro.android.troika.troikasdk.TroikaSDK
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.exceptions.ServerErrorException
import by.sydetro.android.troika.troikasdk.exceptions.TroikaErrorException
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import timber.log.Timber

/**
 * The tickets that can be bought for the card read, for the ticket selection (PaymentFragment) and
 * the purse top-up (TroikaPurseFragment): waits for the card's check against the server, then hands
 * its offers to the screen or turns its error into what the screen shows.
 */
@HiltViewModel
class TicketSelectionViewModel @Inject constructor(val troikaSDK: TroikaSDK) : ViewModel() {

    /** A message for the screen; a critical one ends the flow when its dialog closes. */
    class Error(val message: String, val critical: Boolean)

    /** An error the ticket gateway reported, shown with its code. */
    class CardError(val exception: TroikaErrorException)

    /** What the screen does next. */
    enum class TicketSelectionAction {
        ShowData, CONFIRM_OFFER, CHECK_OFFER, CHECK_LEGAL_INFO, CHECK_CARD, CARD_RESTORE_EXISTS, BACK, RESTART, RELOAD
    }

    /** The offers of the server for the card read (GetTicketsCallback). */
    val ticketsLiveData = MutableLiveData<List<Tickets.AvailableTicket>>()

    /** The ticket group the offers are narrowed to. */
    val filterType = MutableLiveData<FilterType>()

    val loading = MutableLiveData<Boolean>()
    val errors = MutableLiveData<Error>()
    val cardError = MutableLiveData<CardError>()
    val actionLiveData = MutableLiveData<TicketSelectionAction>()

    /** Waits, for this screen, for the tickets of the card read; the wait indicator runs meanwhile. */
    fun loadTickets(owner: LifecycleOwner) {
        loading.value = true
        // The card's last check ended in an error (e.g. the offer, since accepted) and none runs: its
        // answers are dropped and the screen has the card checked again (the ticket choice checks
        // it, the top-up reloads it), so that only the new answer is taken.
        if (troikaSDK.errorEvent.value != null && !troikaSDK.isCheckingTickets) {
            troikaSDK.errorEvent.value = null
            troikaSDK.resultEvent.value = null
            actionLiveData.value = if (owner is TroikaPurseFragment) TicketSelectionAction.RELOAD else TicketSelectionAction.CHECK_CARD
        }
        troikaSDK.checkAvailableTickets(owner, TicketSelectionViewModelGetTicketsCallback(this))
    }

    /**
     * Matching is by the exception's class name: the offer, an unwritten ticket to restore and the
     * gateway's errors get their own handling, every other error a message.
     */
    fun handleError(e: Exception) {
        Timber.tag("topup").e(e, "%s checkError", javaClass.simpleName)
        loading.postValue(false)
        when (TroikaSDKHelper.getExceptionName(e)) {
            "ReadCardException" -> {
                Timber.tag("topup_not_finished")
                Timber.e(e, "why topup didn't finished")
            }
            "RestoreTicketExistsException" -> actionLiveData.postValue(TicketSelectionAction.CARD_RESTORE_EXISTS)
            "CheckOfferException" -> actionLiveData.postValue(TicketSelectionAction.CONFIRM_OFFER)
            "MustUpdateException", "CheckUpdateException", "CheckUnconfirmedException" ->
                actionLiveData.postValue(TicketSelectionAction.BACK)
            "NoMFCException" -> errors.postValue(Error(troikaSDK.getParam("troika_app_mfc_not_supported_message"), true))
            "ProblematicDeviceException" ->
                errors.postValue(Error(troikaSDK.getFormattedString("problematic_devices_message", troikaSDK.getDeviceInfo().deviceModel ?: ""), true))
            "TimeOutException" ->
                errors.postValue(Error(e.message ?: troikaSDK.getParam("history_item_top_up_server_not_responding"), false))
            "NetworkException" -> errors.postValue(Error(networkMessage(e as NetworkException), false))
            "ServerErrorException" -> {
                // The message is shown once the session is closed and the unpaid transaction cancelled.
                val message = troikaSDK.getParam(
                    if ((e as ServerErrorException).responseCode == 531) "troika_app_error_mgthttp"
                    else "online_check_top_up_server_not_responding"
                )
                troikaSDK.closeUnpaidTransaction(e, TicketSelectionViewModelCheckErrorCallback(this, message),
                    TroikaSDKHelper.CloseUnpaidTransaction.cancel_transaction_true, "")
            }
            "NotValidException" -> errors.postValue(Error(troikaSDK.getParam("troika_app_error_invalid"), true))
            "TroikaErrorException" -> cardError.postValue(CardError(e as TroikaErrorException))
            else -> {
                Timber.e(e, TroikaSDKHelper.getExceptionName(e) + " - " + e.message)
                errors.postValue(Error(troikaSDK.getParam("troika_app_unknown_error"), false))
            }
        }
    }

    private fun networkMessage(e: NetworkException): String = when (e.typeError) {
        NetworkException.TypeError.internet_unavailable -> troikaSDK.getParam("online_check_internet_unavailable")
        NetworkException.TypeError.adapters_turned_off -> troikaSDK.getParam("online_check_adapters_turned_off")
        NetworkException.TypeError.top_up_server_temporary_unavailable ->
            troikaSDK.getParam("online_check_top_up_server_temporary_unavailable")
        NetworkException.TypeError.top_up_server_unavailable, NetworkException.TypeError.top_up_server_not_responding,
        NetworkException.TypeError.top_up_service_not_responding ->
            troikaSDK.getParam("online_check_top_up_server_unavailable").replace("1101", "1116")
        NetworkException.TypeError.response -> troikaSDK.getParam("online_check_top_up_server_unavailable").replace("1101", "1117")
        NetworkException.TypeError.others ->
            e.message ?: troikaSDK.getParam("online_check_top_up_server_unavailable").replace("1101", "11171")
        else -> troikaSDK.getParam("troika_app_error_network")
    }

    companion object {
        /** The offers shown for a card's ticket code: ground transport, the common ticket or the bus zone. */
        fun filterTypeOf(ticketCode: Int): FilterType = when (ticketCode) {
            Tickets.TicketCode.MoscowCityTransport -> FilterType.TAT
            Tickets.TicketCode.MoscowMetropolitan -> FilterType.Bus
            else -> FilterType.Ediniy
        }
    }
}
