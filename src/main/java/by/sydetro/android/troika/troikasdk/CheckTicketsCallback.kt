/*
 * Turns the server's answer to a ticket check on a read Troika card into per-sector parse state,
 * operation records and view-model notifications. Every step works through the shared TroikaSDK
 * instance. onError maps the exception to a TicketParseError and stamps it on every entry of
 * getTicketsData. onTickets stores the tickets, runs a sync on a worker thread and waits for it,
 * then compares the server's ticket list with the card's raw sectors. canRetry decides whether a
 * failure is shown now or left for a later attempt.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.app.preflightcheck.ReadTroikaCardCallback
import by.sydetro.android.troika.troikasdk.data.ExtendedTicketData.TicketParseError
import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.db.data.HistoryItem
import by.sydetro.android.troika.troikasdk.exceptions.CheckOfferException
import by.sydetro.android.troika.troikasdk.exceptions.CheckUnconfirmedException
import by.sydetro.android.troika.troikasdk.exceptions.CheckUpdateException
import by.sydetro.android.troika.troikasdk.exceptions.MustUpdateException
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.exceptions.NotValidException
import by.sydetro.android.troika.troikasdk.exceptions.ProblematicDeviceException
import by.sydetro.android.troika.troikasdk.exceptions.ServerErrorException
import by.sydetro.android.troika.troikasdk.exceptions.ShowBackException
import by.sydetro.android.troika.troikasdk.exceptions.TimeOutException
import by.sydetro.android.troika.troikasdk.exceptions.TroikaErrorException
import by.sydetro.android.troika.troikasdk.mfc.MfcReadWriterImpl
import by.sydetro.android.troika.troikasdk.troikacard.SectorExtra
import by.sydetro.android.troika.troikasdk.troikacard.TroikaCard
import by.sydetro.android.troika.troikasdk.utils.Utility
import by.sydetro.android.troika.troikasdk.utils.isAllEmpty

import java.util.Date

import timber.log.Timber

import unnamed.SyncRunnable
import unnamed.concatThree

/**
 * historyItem supplies the balance and last transit time written into every operation record, and
 * cardType is the type known before the check, compared against the type detected again from the
 * raw sectors.
 */
internal class CheckTicketsCallback(
    private val sdk: TroikaSDK,
    private val cardIndex: Int,
    private val cardType: MfcReadWriterImpl.CardType,
    private val viewModel: ReadTroikaCardCallback,
    private val canRetry: Boolean,
    private val historyItem: HistoryItem
) : SDKService.TicketsCallback {

    override fun onError(e: Exception) {
        val balance = historyItem.balance
        val time = historyItem.lastTransitTime
        val hierarchy = sdk.domainsHierarchy
        // A CheckUnconfirmedException leaves isCheckingTickets set and getTroikaCardData blocked;
        // every other error ends the check and unblocks it, passing 5.
        if (e !is CheckUnconfirmedException) {
            sdk.isCheckingTickets = false
            sdk.unblockGetTroikaCardData(5)
        }
        Timber.tag(sdk.logTag).d("${Utility.getCurrentThreadName()}: checkTickets onError")
        val serverMessage = sdk.describeException(e)
        // Each sector is marked CardInvalid, gets its own recovery check with an error callback,
        // and gets an operation with code 51 tagged with that sector index.
        if (e is TroikaErrorException) {
            for (mutableEntry in sdk.getTicketsData()) {
                (mutableEntry.value as TroikaCard).updateParseError(TicketParseError.CardInvalid, e)
                val index = (mutableEntry.value as TroikaCard).sectorNumber
                sdk.checkRecoveryTicket(
                    index,
                    CheckTicketsRecoveryErrorCallback(mutableEntry, e, sdk, historyItem, serverMessage, viewModel, index)
                )
                sdk.insertOperation(
                    sdk.getExtendedTicketNumber(), 51,
                    hierarchy.currentDc, balance.toString(), Date(time),
                    description = concatThree(serverMessage, ". \n ", viewModel.getAppInfo()), sector = index
                )
            }
            // If there are no sectors and no retry is left, the view model gets the error itself;
            // otherwise the sectors carry it.
            if (sdk.getTicketsData().isEmpty() && !canRetry) {
                viewModel.onError(e)
            }
            if (!canRetry) {
                // On the last attempt the marked sectors are published with the update flag true.
                sdk.updateTicketsInfo(sdk.getTicketsData(), true)
            }
        } else {
            val errorType: TicketParseError
            when {
                // In debug mode or without a retry these errors go to the view model and return
                // early, which skips the sector marking, the toast and errorEvent. Otherwise they
                // become a parse error on each sector.
                e is CheckOfferException || e is CheckUpdateException || e is MustUpdateException || e is NotValidException -> {
                    // NotValidException is recorded as operation code 5 whether or not the method
                    // returns early.
                    if (e is NotValidException){
                        sdk.insertOperation(
                                sdk.getExtendedTicketNumber(), 5,
                                hierarchy.currentDc, balance.toString(), Date(time),
                                description = concatThree(serverMessage, ". \n ", viewModel.getAppInfo())
                        )
                    }
                    if (TroikaSDKHelper.debugFlag || !canRetry) {
                        viewModel.onError(e)
                        return
                    }
                    errorType = when {
                        e is CheckOfferException -> TicketParseError.CheckOffer
                        e is CheckUpdateException || e is MustUpdateException -> TicketParseError.CheckUpdate
                        else -> TicketParseError.CardInvalid
                    }
                }
                // A problematic device restores the card type known before the check and is marked
                // as service unavailable.
                e is ProblematicDeviceException  -> {
                    sdk.setCardType(cardType)
                    errorType = TicketParseError.ServiceUnavailable
                }
                // These errors stop card reading and go to the view model, returning before any
                // sector state, toast or errorEvent is touched; ServerErrorException is also
                // recorded as operation code 5.
                e is ShowBackException || e is CheckUnconfirmedException || e is ServerErrorException -> {
                    if (e is ServerErrorException) {
                        sdk.insertOperation(
                            sdk.getExtendedTicketNumber(), 5,
                            hierarchy.currentDc, balance.toString(), Date(time),
                            description = concatThree(serverMessage, ". \n ", viewModel.getAppInfo())
                        )
                    }
                    sdk.stopCardReadingFlag()
                    viewModel.onError(e)
                    return
                }
                // A timeout is both reported to the view model and marked on the sectors, so the
                // toast and errorEvent below still follow.
                e is TimeOutException -> {
                    viewModel.onError(e)
                    errorType = TicketParseError.ServiceUnavailable
                }
                e is NetworkException  -> {
                    // Only switched-off adapters or no internet count as a connection problem;
                    // every other network error type is treated as an unavailable service.
                    errorType = when (e.typeError) {
                        NetworkException.TypeError.adapters_turned_off, NetworkException.TypeError.internet_unavailable -> {
                            TicketParseError.NetworkConnection
                        }
                        else -> {
                            TicketParseError.ServiceUnavailable
                        }
                    }
                }
                else -> {
                    errorType = TicketParseError.ServiceUnavailable
                }
            }
            // All sectors get the same value, e.g. a NetworkException with internet_unavailable
            // marks every sector NetworkConnection.
            for (mutableEntry in sdk.getTicketsData()) {
                (mutableEntry.value as TroikaCard).updateParseError(errorType, e)
            }
            // On the last attempt, or in debug mode, the error is also recorded as operation code
            // 5.
            if (TroikaSDKHelper.debugFlag || !canRetry) {
                viewModel.showErrorToast()
                sdk.insertOperation(
                    sdk.getExtendedTicketNumber(), 5,
                    hierarchy.currentDc, balance.toString(), Date(time),
                    description = concatThree(serverMessage, ". \n ", viewModel.getAppInfo())
                )
            }
        }
        // Reached by every path that did not return early: the toast shows when any sector exists,
        // and errorEvent always receives the exception.
        if (sdk.getTicketsData().isNotEmpty()) {
            viewModel.showErrorToast()
        }
        sdk.errorEvent.postValue(e)
    }

    /**
     * An empty answer for the first card (cardIndex 0) only parses the raw sectors locally; any
     * other answer stores the tickets, syncs, and then reconciles the server list with the
     * sectors.
     */
    override fun onTickets(tickets: Tickets) {
        val time = historyItem.lastTransitTime
        val balance = historyItem.balance
        val hierarchy = sdk.domainsHierarchy
        val tag = sdk.logTag
        // Raw sectors from the current transaction; entries can be null, and those are treated as
        // unread in the sector loop below.
        val rawBlock = sdk.transaction().sessionData.readSectors
        if (tickets.tickets.isEmpty() && cardIndex == 0) {
            val type = Utility.detectCardType(rawBlock, null)
            // setCardType runs only when the type detected from the sectors differs from the one
            // known before the check.
            if (cardType != type) {
                sdk.setCardType(type)
                Timber.tag(tag).d(
                    "${Utility.getCurrentThreadName()}: cardType is changed to $type (${Utility.blocksToHexString(
                        rawBlock
                    )})"
                )
            }
            // The locally parsed sectors replace the ticket info and pick the current card; a
            // history item is saved and the toast shown only when at least one sector holds data.
            val parseResult = sdk.parseTicketsData(rawBlock)
            sdk.updateTicketsInfo(parseResult, true)
            sdk.currentCard = sdk.selectCurrentCard(parseResult)
            if (!rawBlock.isAllEmpty()) {
                sdk.saveHistoryItem(sdk.createHistoryItem(viewModel))
                viewModel.showErrorToast()
            }
        } else {
            // The tickets are stored and published before the check flag is cleared and
            // getTroikaCardData is unblocked with 4.
            sdk.keepTickets(tickets)
            sdk.resultEvent.postValue(tickets.availableTickets)
            sdk.isCheckingTickets = false
            sdk.unblockGetTroikaCardData(4)
            Timber.tag(tag).d("${Utility.getCurrentThreadName()}: checkTickets onSuccess")
            // The sync runs on its own thread, but join blocks this callback until it finishes, so
            // everything below runs after it.
            val thread = Thread(SyncRunnable(sdk, rawBlock, 1))
            thread.start()
            Timber.tag(tag).d(
                "${Utility.getCurrentThreadName()} (${thread.name}): updateTicketsData. ${thread.name} started"
            )
            thread.join()
            Timber.tag(tag).d(
                "${Utility.getCurrentThreadName()} (${thread.name}): updateTicketsData. ${thread.name} joined"
            )
            val type = Utility.detectCardType(rawBlock, null)

            if (cardType != type) {
                sdk.setCardType(type)
                Timber.tag(tag).d(
                    "${Utility.getCurrentThreadName()}: cardType is changed to $type (${Utility.blocksToHexString(
                        rawBlock
                    )})"
                )
            }

            val ticketsList = tickets.tickets
            // When the server lists more tickets than there are sector entries, each ticket type
            // still missing from the map is added as a SectorExtra built from a string map.
            if (ticketsList.isNotEmpty() && sdk.getTicketsData().size < ticketsList.size) {
                val mapToSet = sdk.getTicketsData()
                for (element in ticketsList) {
                    // Only mapped types 1, 4, 7 and 8 produce an entry; any other type is skipped.
                    val type = Utility.mapLegacyCode(element.ticketCode)
                    if (!mapToSet.containsKey(type)) {
                        // This local map shadows the sdk field for the rest of the loop body, so
                        // every sdk[...] below writes to the map, not to TroikaSDK.
                        val sdk = linkedMapOf<String, String>()
                        sdk["cardNumber"] = element.ticketNo
                        when (type) {
                            1, 4, 7 -> {
                                // Example: type 4 with two active tickets gets ticketImage and
                                // nextImage TicketTAT, the first entry's name and description, and
                                // hasNextTicket true.
                                val card = when (type) {
                                    4 -> "TicketTAT"
                                    7 -> "TicketEdiniy"
                                    else -> "TicketSK"
                                }
                                sdk["ticketImage"] = card
                                for (i in element.activeTickets) {
                                    // The entry equal to activeTickets.first() fills the main fields.
                                    // Every other entry overwrites the next-ticket fields, so with
                                    // three entries only the last non-matching one remains.
                                    if (i == element.activeTickets.first()) {
                                        sdk["ticketName"] = i.serviceName ?: ""
                                        sdk["ticketDesc"] = i.desc
                                    } else {
                                        sdk["hasNextTicket"] = "true"
                                        sdk["nextImage"] = card
                                        sdk["nextTicketName"] = i.serviceName ?: ""
                                        sdk["nextTicketDesc"] = i.desc
                                    }
                                }

                                // The flag passed to SectorExtra is true only when an active
                                // ticket other than the first was seen.
                                mapToSet[type] = SectorExtra(
                                        type,
                                        sdk,
                                        sdk["hasNextTicket"] == "true"
                                )
                            }
                            8 -> {
                                sdk["ticketImage"] = "TicketPurse"
                                for (i in element.activeTickets) {
                                    // Only the entry equal to firstOrNull() is used. hasNextTicket is never
                                    // set here, so the flag is always false.
                                    if (i == element.activeTickets.firstOrNull()) {
                                        sdk["ticketName"] = i.serviceName ?: ""
                                        sdk["ticketBalance"] = i.desc
                                    }
                                }
                                mapToSet[type] = SectorExtra(type, sdk, sdk["hasNextTicket"] == "true")
                            }
                        }
                    }
                }
                // The loop's type is scoped to the loop, so here type is again the card type
                // detected from rawBlock.
                sdk.setCardType(type)
                // Without a retry the added entries are shown right away and the reconciliation
                // below is skipped.
                if (!canRetry) {
                    Timber.tag(tag).d("${Utility.getCurrentThreadName()}: open tickets info (more than)")
                    viewModel.showErrorToast()
                    return
                }
            }

            // Counts match when cardIndex or the number of non-empty sectors equals the ticket
            // count; e.g. three non-empty sectors and three tickets take this branch and record
            // operation code 53.
            if (cardIndex == ticketsList.size || Utility.countNonEmptyBlocks(rawBlock) == ticketsList.size) {
                sdk.insertOperation(
                    sdk.getExtendedTicketNumber(), 53,
                    hierarchy.currentDc, balance.toString(), Date(time),
                    description = viewModel.getAppInfo()
                )
                sdk.setCardType(type)
                var cardWithError = false
                // Sectors left as NetworkConnection or ServiceUnavailable by an earlier failed
                // check are reset to Initial, and any such reset forces the info to be published
                // again.
                for (mutableEntry in sdk.getTicketsData()) {
                    if ((mutableEntry.value as TroikaCard).parseError == TicketParseError.NetworkConnection
                        || (mutableEntry.value as TroikaCard).parseError == TicketParseError.ServiceUnavailable
                    ) {
                        TroikaCard.reportParseError(mutableEntry.value as TroikaCard, TicketParseError.Initial)
                        cardWithError = true
                    }
                }
                if (cardWithError || !canRetry) {
                    Timber.tag(tag).d("${Utility.getCurrentThreadName()}: open tickets info (equals)")
                    sdk.updateTicketsInfo(sdk.getTicketsData(), true)
                    viewModel.showErrorToast()
                }
            } else {
                var sectorError = false
                // sectors whose ticket code is missing from the server answer are marked as parse errors
                loop@ for (i in 0 until 16) {
                    // Unread (null) sectors are never checked against the ticket codes.
                    if (rawBlock[i] != null) {
                        val keyType = Utility.mapKeyType(i)
                        for (ticket in ticketsList){
                            if (ticket.ticketCode == keyType){
                                // The labelled continue moves on to the next sector as soon as any
                                // ticket code matches its mapped key type.
                                continue@loop
                            }
                        }
                        val troikaCard = sdk.getTicketsData()[i]
                        // A sector with no entry in getTicketsData is skipped even when no ticket
                        // matches it.
                        if (troikaCard != null) {
                            TroikaCard.reportParseError(troikaCard, TicketParseError.MGTParseError)
                            sdk.checkRecoveryTicket(
                                i,
                                CheckTicketsRecoverySuccessCallback(troikaCard, sdk, historyItem, viewModel, i)
                            )
                            sdk.insertOperation(
                                sdk.getExtendedTicketNumber(), 51,
                                hierarchy.currentDc, balance.toString(), Date(time),
                                description = viewModel.getAppInfo(), sector = i
                            )
                            sectorError = true
                        }

                    }
                }
                // When any sector failed, or on the last attempt, the check is recorded as code 53
                // and the sector info is published.
                if (sectorError || !canRetry) {
                    sdk.insertOperation(
                        sdk.getExtendedTicketNumber(), 53,
                        hierarchy.currentDc, balance.toString(), Date(time),
                        description = viewModel.getAppInfo()
                    )
                    Timber.tag(tag).d("${Utility.getCurrentThreadName()}: open tickets info (less than)")
                    sdk.updateTicketsInfo(sdk.getTicketsData(), true)
                    viewModel.showErrorToast()
                }
            }
        }
    }

}
