/*
 * Checks, after a sector write, whether the card's parsed tickets contain the ticket the
 * transaction was meant to produce. The expected name comes from the first service of ticketBody.
 * The expected description is built from that service's desc and the key type mapped from the
 * sector index. A matching active ticket leads to clConfirm. A parse error or no match instead
 * sets upgradeToClError, clears isWriteTicketCardState and calls writeCard again.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusResponse
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.data.Tickets
import by.sydetro.android.troika.troikasdk.http.models.ClWriteResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.utils.Utility

class CheckTicketCheckCallback(
  val bridge: SalePointBridgeImpl,
  val callback: SalePoint.WriteCallback<TransactionStatusResponse>,
  val sector: ClWriteResponse.Body.Sector
): SalePoint.SalePointCallback<Tickets> {
  override fun onError(e: Exception) {
    with(bridge) {
      logAndNotify(
        TroikaSDKHelper.getExceptionName(e),
        "TICKET CHECK. Ticket write error... ${e.message}",null,callback
      )
      val transaction = transaction
      // Both flags are set before writeCard, matching the no-match path below, so the next write
      // starts from the same state.
      transaction.sessionStatus.upgradeToClError = true
      transaction.sessionStatus.isWriteTicketCardState = false
      writeCard(callback)
    }
  }

  override fun onResult(tickets: Tickets) {
    with(bridge) {
      logAndNotify(
        "NOTICE","TICKET CHECK. Ticket can be parsed...",null,callback
      )
      val transaction = transaction
      // Only the first service is checked. An empty service list throws here.
      val service = transaction.sessionData.ticketBody.service[0]
      val serviceName = SalePointBridgeHelp.translateTicketName(service.name)
      val desc = SalePointBridgeHelp.buildParamsText(
        Utility.mapKeyType(sector.sectorIndex),
        service.desc
      )
      tickets.activeTickets.forEach {//new
        // The name must be equal, but the description only has to contain the expected text. A
        // card description with extra text around it still matches.
        if(it.serviceName == serviceName && it.desc.contains(desc)){
          logAndNotify(
            "NOTICE", "TICKET CHECK. Ticket $serviceName looks like right ticket: ${it.desc}±=" + desc,null,callback
          )
          clConfirm("check ticket",callback)
          // The flag is set only after clConfirm has been called.
          transaction.sessionStatus.isWriteTicketCardState = true
          return
        }
      }
      logAndNotify(
        "NOTICE", "TICKET CHECK. attempt to check wrote ticket",null,callback
      )
      transaction.sessionStatus.upgradeToClError = true
      transaction.sessionStatus.isWriteTicketCardState = false
      writeCard(callback)
    }
  }
}
