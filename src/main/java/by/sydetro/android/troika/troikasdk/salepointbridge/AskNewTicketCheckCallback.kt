/*
 * Handles the parsed tickets from a re-read of the card during a ticket check for one sector,
 * working on the bridge's shared transaction. A failed parse is reported as a read error. If a
 * freshly read active ticket has the same service name and description as the old ticket in this
 * sector, the original sector bytes are put back into changedSectors and writeCard runs again.
 * Otherwise the caller is told via onAskNewTicket and getNewTicket requests a new ticket from a
 * copy of the original data.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusResponse
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.exceptions.ReadCardException
import by.sydetro.android.troika.troikasdk.http.models.ClWriteResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.utils.Utility

class AskNewTicketCheckCallback(
  val bridge: SalePointBridgeImpl,
  val callback: SalePoint.WriteCallback<TransactionStatusResponse>,
  val sector: ClWriteResponse.Body.Sector,
  val originalData: ByteArray
): SalePoint.SalePointCallback<Tickets> {
  override fun onError(e: Exception) {
    with(bridge) {
      logAndNotify(
        TroikaSDKHelper.getExceptionName(e),
        "TICKET CHECK. Ticket error... ${e.message}. Wrong data. Need to read another time",
        null,
        callback
      )
    }
    // Reported after logging, with code 0, so the caller sees a read failure rather than the
    // original exception.
    callback.onError(ReadCardException("Wrong data", 0))
  }

  override fun onResult(tickets: Tickets) {
    with(bridge) {
      var serviceName = ""
      var desc = ""
      logAndNotify("NOTICE","TICKET CHECK. Ticket can be parsed... this means that it was not recorded by us or control read exception",null,callback)
      transaction.apply {
        // Finds the old ticket in sessionData.tickets by comparing its ticketCode with the key
        // type mapped from the sector index. If several match, the last one wins. If none match,
        // serviceName and desc stay empty.
        sessionData.tickets.activeTickets.forEach { t -> //old
          if (Utility.mapKeyType(this@AskNewTicketCheckCallback.sector.sectorIndex) == t.ticketCode) {
            desc = t.desc
            // Throws NullPointerException if the matching old ticket has no serviceName.
            serviceName = t.serviceName!!
          }
        }
        tickets.activeTickets.forEach {//new
          // Both name and desc must be equal. When no old ticket matched, only a new ticket with
          // an empty name and an empty description would pass.
          if(it.serviceName == serviceName && it.desc == desc){
            logAndNotify(
              "NOTICE",
              "TICKET CHECK. Ticket looks like old ticket: $serviceName $desc±=" +
                  it.desc + ". Setting actual data with fact data and try to write."
                ,
              null,
              callback
            )
            // The stored array is a clone, so later edits to changedSectors leave originalData
            // untouched for getNewTicket.
            sessionData.changedSectors[this@AskNewTicketCheckCallback.sector.sectorIndex] = originalData.clone()
            writeCard(callback)
            // Returning here skips onAskNewTicket and the new-ticket request.
            return
          }
        }
      }
      callback.onAskNewTicket()
      SalePointBridgeImpl.getNewTicket(bridge, sector.sectorIndex, originalData.clone(), callback)
    }
  }
}
