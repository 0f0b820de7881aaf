/*
 * Reacts to the events of a card write that restores a single sector. Each event is reported to
 * the caller's write callback through bridge.logAndNotify, and bridge.transaction is kept in step.
 * A notice is logged with its data in hex. A failed write stores the attempted bytes for the
 * sector, may raise progress and passes the error on. A completed write saves history, updates the
 * sector on the bridge, recovers the transaction, marks it TicketWritten and confirms it, and a
 * missing tag becomes a write error at step 0.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.exceptions.ReadCardException
import by.sydetro.android.troika.troikasdk.Constants
import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusResponse
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper.ConfirmType
import by.sydetro.android.troika.troikasdk.TransactionStatus
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.http.models.ClWriteResponse
import by.sydetro.android.troika.troikasdk.mfc.MfcReadWriter
import by.sydetro.android.troika.troikasdk.utils.Base64
import by.sydetro.android.troika.troikasdk.utils.HexUtils

/**
 * The sector gives the sectorIndex under which every handler stores the written bytes and reports
 * errors.
 */
class RecoveryTicketCallback(
    val bridge: SalePointBridgeImpl,
    val callback: SalePoint.WriteCallback<TransactionStatusResponse>,
    val sector: ClWriteResponse.Body.Sector
) : MfcReadWriter.ProcessWriteHandler {
    override fun reportNotice(text: String, data: ByteArray) {
        val notice = "NOTICE"
        val recovery = "RECOVERY: $text"
        val message = HexUtils.toHexString(data)
        bridge.logAndNotify(notice, recovery, message, callback)
    }

    /**
     * The log entry is typed by the exception's name and carries the sector index, the message and
     * the attempted bytes in hex. The bytes are kept in writtenSectors even though the write
     * failed, and the caller hears of the error only after progress is updated.
     */
    override fun handleWriteError(e: Exception, newData: ByteArray, step: Int) {
        val error = TroikaSDKHelper.getExceptionName(e)
        val message =
            "RECOVERY: Sector=${sector.sectorIndex}; error = ${e.message}"
        val hex = HexUtils.toHexString(newData)
        bridge.logAndNotify(error, message, hex, callback)
        val transaction = bridge.transaction
        transaction.sessionData.writtenSectors[sector.sectorIndex] = newData
        val status = transaction.sessionStatus
        val size = transaction.sessionData.ticketBody.sectors.size
        // Integer division: with 2 sectors, 100 / (2*3+2) = 12, so step = 3 gives 36. Progress is
        // only raised, never lowered.
        val newProgress = (step * (100 / ((size * 3) + 2)))
        if (newProgress >= status.progress) {
            status.progress = newProgress
        }
        callback.onError(e)
    }

    override fun completeSector(cause: String, newData: ByteArray) {
        // The cast throws ClassCastException if DBHelper.instance is not a TroikaSDKHelper, and
        // this happens before anything reaches the bridge.
        val helper = DBHelper.instance as TroikaSDKHelper
        val ticketNumber = helper.getExtendedTicketNumber()
        helper.saveHistory(ticketNumber, 57, helper.domainsHierarchy.currentDc)
        val sectorIndex = sector.sectorIndex
        val keyId = 0
        // The sector is updated with keyId 0. The transaction is then finished, marked
        // TicketWritten, and the restore is confirmed with the Base64 of the written bytes.
        bridge.updateSector(sectorIndex, keyId, newData)
        val transaction = bridge.transaction
        transaction.recoverTransaction()
        transaction.sessionData.writtenSectors[sector.sectorIndex] = newData
        val status = transaction.sessionStatus
        status.transactionStatus = TransactionStatus.TicketWritten
        val data = HexUtils.toHexString(newData)
        bridge.logAndNotify("NOTICE", "restore ticket - success", data, callback)
        bridge.setTransactionStatus(ConfirmType.cl_confirm, Exception("ticket restored"), Base64.encode(newData), callback)
    }

    // repairSector writes the restored data as it is; it asks for no new ticket and checks none.
    override fun askNewTicket(factSectorData: ByteArray) {
    }

    override fun checkTicket(factSectorData: ByteArray) {
    }

    override fun onTagNotFound() {
        // Step 0 gives a progress of 0, which is stored only when the current progress is 0 or
        // less, so a tag lost after progress has risen leaves progress unchanged.
        // Constants.keyBuffer is recorded as the sector's written bytes.
        handleWriteError(ReadCardException("Tag is null", 0), Constants.keyBuffer, 0)
    }
}
