/*
 * Finishes a recovery check for a card whose ticket parse failed, with the card held in
 * entry.value. A failed check records operation 52 with errorCode and errorMessage. A positive
 * sessionStatus marks the card with a Recovery parse error and records operation 54. Either way,
 * the toast shows only while a card is present and tickets data is non-empty.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.app.preflightcheck.ReadTroikaCardCallback
import by.sydetro.android.troika.troikasdk.data.ExtendedTicketData.TicketParseError
import by.sydetro.android.troika.troikasdk.db.data.HistoryItem
import by.sydetro.android.troika.troikasdk.http.models.RepairResponse
import by.sydetro.android.troika.troikasdk.troikacard.TroikaCard
import java.util.Date

class CheckTicketsRecoveryErrorCallback constructor(private val entry: Map.Entry<*, *>, private val exception: Exception, private val sdk: TroikaSDK, private val historyItem: HistoryItem, private val errorMessage: String, private val readCallback: ReadTroikaCardCallback, private val errorCode: Int) : SDKService.CheckRecoveryCallback {

    override fun onError(error: Exception) {
        sdk.insertOperation(sdk.getExtendedTicketNumber(), 52, sdk.domainsHierarchy.currentDc, historyItem.balance.toString(), Date(historyItem.lastTransitTime), errorCode, description = errorMessage)
        if (sdk.isCardPresent() && !sdk.getTicketsData().isEmpty()) {
            readCallback.showErrorToast()
        }
    }

    override fun onRecoveryChecked(repairResponse: RepairResponse) {
        if (repairResponse.sessionStatus > 0) {
            (entry.value as TroikaCard).updateParseError(TicketParseError.Recovery, exception)
            sdk.insertOperation(sdk.getExtendedTicketNumber(), 54, sdk.domainsHierarchy.currentDc, historyItem.balance.toString(), Date(historyItem.lastTransitTime), description = errorMessage)
        }
        // The ticket info refresh runs whatever the session status, unlike
        // CheckTicketsRecoverySuccessCallback, which refreshes only when the status is positive.
        sdk.updateTicketsInfo(sdk.getTicketsData(), true)
        if (sdk.isCardPresent() && !sdk.getTicketsData().isEmpty()) {
            readCallback.showErrorToast()
        }
    }
}
