/*
 * Finishes a recovery check for a given TroikaCard. A failed check records operation 52 with
 * errorCode and a description built by sdk.describeException. A positive sessionStatus reports a
 * Recovery parse error through TroikaCard.reportParseError, records operation 54 without a
 * description and refreshes ticket info. Toasts need only a present card, not non-empty tickets
 * data.
 */
package by.sydetro.android.troika.troikasdk

import by.sydetro.android.troika.app.preflightcheck.ReadTroikaCardCallback
import by.sydetro.android.troika.troikasdk.data.ExtendedTicketData.TicketParseError
import by.sydetro.android.troika.troikasdk.db.data.HistoryItem
import by.sydetro.android.troika.troikasdk.http.models.RepairResponse
import by.sydetro.android.troika.troikasdk.troikacard.TroikaCard
import java.util.Date

class CheckTicketsRecoverySuccessCallback constructor(private val troikaCard: TroikaCard,
                                                      private val sdk: TroikaSDK,
                                                      private val historyItem: HistoryItem,
                                                      private val readCallback: ReadTroikaCardCallback,
                                                      private val errorCode: Int
) : SDKService.CheckRecoveryCallback {

    override fun onError(error: Exception) {
        // The description comes from the check's own error, turned into text by
        // sdk.describeException, rather than from a message passed in.
        sdk.insertOperation(sdk.getExtendedTicketNumber(), 52, sdk.domainsHierarchy.currentDc, historyItem.balance.toString(), Date(historyItem.lastTransitTime), errorCode, description = sdk.describeException(error))
        if (sdk.isCardPresent()) {
            readCallback.showErrorToast()
        }
    }

    override fun onRecoveryChecked(repairResponse: RepairResponse) {
        // A sessionStatus of 0 or below does nothing: no log entry, no ticket refresh and no
        // toast.
        if (repairResponse.sessionStatus > 0) {
            TroikaCard.reportParseError(troikaCard, TicketParseError.Recovery)
            sdk.insertOperation(sdk.getExtendedTicketNumber(), 54, sdk.domainsHierarchy.currentDc, historyItem.balance.toString(), Date(historyItem.lastTransitTime))
            sdk.updateTicketsInfo(sdk.getTicketsData(), true)
            if (sdk.isCardPresent()) {
                readCallback.showErrorToast()
            }
        }
    }
}
