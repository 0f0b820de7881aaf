package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.ConfirmType
import by.sydetro.android.troika.troikasdk.RecoveryCallback
import by.sydetro.android.troika.troikasdk.TransactionStatus
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.http.models.ClWriteResponse
import by.sydetro.android.troika.troikasdk.mfc.MfcReadWriter
import by.sydetro.android.troika.troikasdk.utils.Base64
import by.sydetro.android.troika.troikasdk.utils.HexUtils

/**
 * Write handler that restores one sector's ticket. Progress, failures and success are all logged
 * through the bridge against the recovery callback.
 */
class RecoveryTicketCallback(
    val bridge: SalePointBridgeImpl,
    val callback: RecoveryCallback,
    val sector: ClWriteResponse.Body.Sector
) : MfcReadWriter.ProcessWriteHandler {
    override fun onProgress(text: String, data: ByteArray) {
        val notice = "NOTICE"
        val recovery = "RECOVERY: $text"
        val message = HexUtils.toHex(data)
        val salePointBridgeHelp = bridge
        salePointBridgeHelp.logEvent(notice, recovery, message, callback)
    }

    override fun onWriteError(e: Exception, newData: ByteArray, i: Int) {
        val error = TroikaSDKHelper.logLevel(e)
        val message =
            "RECOVERY: Sector=${sector.sectorIndex}; hexStringWrite = ${sector.hexWriteKey}; hexStringRead = ${sector.hexReadKey}; error = ${e.message}"
        val hex = HexUtils.toHex(newData)
        val salePointBridgeHelp = bridge
        salePointBridgeHelp.logEvent(error, message, hex, callback)
        val transaction = salePointBridgeHelp.transaction
        // The data from the failed attempt is still stored in the session's sector buffer.
        transaction.sessionData.sectorData[sector.sectorIndex] = newData
        val status = transaction.status
        val size = transaction.sessionData.writeResponse.sectors.size
        // Integer division: with 2 sectors, 100 / (2*3+2) = 12, so i = 3 gives 36. Progress is
        // only raised, never lowered.
        val oldStatus = (i * (100 / ((size * 3) + 2)))
        if (oldStatus >= status.progress) {
            status.progress = oldStatus
        }
        callback.onError(e)
    }

    fun onWriteSuccess(cause: String, newData: ByteArray) {
        val callback = this.callback
        val rw = callback.helper.historyKey()
        callback.helper.saveHistory(rw, 57, callback.helper.sessionInfo.ticketId)
        val operationId = sector.sectorIndex
        val dateTime = 0
        val medium = bridge
        // The sector is updated with dateTime 0. The transaction is then finished, marked
        // TicketWritten, and the restore is confirmed with the Base64 of the written bytes.
        medium.updateSector(operationId, dateTime, newData)
        val control = medium.transaction
        control.finish()
        control.sessionData.sectorData[sector.sectorIndex] = newData
        val status = control.status
        status.transactionStatus = TransactionStatus.TicketWritten
        val data = HexUtils.toHex(newData)
        medium.logEvent("NOTICE", "restore ticket - success", data, callback)
        medium.confirm(ConfirmType.cl_confirm, Exception("ticket restored"), Base64.encode(newData), callback)
    }
}
