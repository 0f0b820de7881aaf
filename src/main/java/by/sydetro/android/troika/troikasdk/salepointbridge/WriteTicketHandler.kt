/*
 * WriteTicketHandler turns the MfcReadWriter's callbacks for one sector write into actions on the
 * SalePointBridgeImpl. Notices are logged and sent through the callback. Written bytes and
 * progress are recorded in the bridge's shared transaction. Depending on the case, it asks for a
 * new ticket, sends read data for a check, or confirms the ticket once the last sector is done.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusResponse
import by.sydetro.android.troika.troikasdk.Constants
import by.sydetro.android.troika.troikasdk.TransactionStatus
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.exceptions.CheckCancelException
import by.sydetro.android.troika.troikasdk.exceptions.ReadCardException
import by.sydetro.android.troika.troikasdk.exceptions.TroikaWriteFinishedException
import by.sydetro.android.troika.troikasdk.exceptions.UnknownException
import by.sydetro.android.troika.troikasdk.http.models.ClWriteResponse
import by.sydetro.android.troika.troikasdk.mfc.MfcReadWriter
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.utils.HexUtils

/**
 * Each instance is bound to one sector of the ClWriteResponse ticket, and every event is reported
 * through the same callback.
 */
class WriteTicketHandler(
    private val bridge: SalePointBridgeImpl,
    private val callback: SalePoint.WriteCallback<TransactionStatusResponse>,
    private val sector: ClWriteResponse.Body.Sector,
    private val readWriter: MfcReadWriter
) : MfcReadWriter.ProcessWriteHandler {
    override fun reportNotice(text: String, data: ByteArray) =
        bridge.logAndNotify("NOTICE", text, HexUtils.toHexString(data), callback)

    /**
     * An UnknownException is only logged, then takes the common path below. A CheckCancelException
     * is logged and ends the write through onWriteFailure without recording any data.
     */
    override fun handleWriteError(e: Exception, newData: ByteArray, step: Int) {
        val transaction = bridge.transaction
        when (e) {
            is UnknownException -> {
                val exceptionName = TroikaSDKHelper.getExceptionName(e)
                bridge.logAndNotify(exceptionName, e.message, null, callback)
            }
            is CheckCancelException -> {
                val exceptionName = TroikaSDKHelper.getExceptionName(e)
                bridge.logAndNotify(exceptionName, e.message, null, callback)
                bridge.onWriteFailure(callback, e)
                return
            }
        }
        // The new bytes are stored under this sector's index even on the error path.
        transaction.sessionData.writtenSectors[sector.sectorIndex] = newData
        with(transaction.sessionStatus) {
            // Integer division comes first: with 2 sectors, 100 / 8 = 12, so step 3 gives 36.
            // Progress is only ever raised, never lowered.
            val percent = 100 / (transaction.sessionData.ticketBody.sectors.size * 3 + 2) * step
            if (percent >= progress)
                progress = percent
        }
        SalePointBridgeImpl.handleWriteException(bridge, e, newData, callback)
    }

    /**
     * Only sector index 8 on a problematic device sends the read data for a check, and it calls
     * onStart first. Every other case finishes the callback and requests a new ticket with a clone
     * of the read bytes.
     */
    override fun askNewTicket(factSectorData: ByteArray) {
        if (sector.sectorIndex == 8) {
            if (TroikaSDKHelper.isProblematicDevice) {
                bridge.logAndNotify("NOTICE", "is problematic device. start of all, sendTicketForCheck because read data was changed.", HexUtils.toHexString(factSectorData), callback)
                // Sending a request for verification
                var checkCallback = AskNewTicketCheckCallback(bridge, callback, sector, factSectorData)
                callback.onStart()
                bridge.sendTicketForCheck(sector.sectorIndex, factSectorData, bridge.transaction.getTagUid(), checkCallback)
            } else {
                callback.onFinish()
                SalePointBridgeImpl.getNewTicket(bridge, sector.sectorIndex, factSectorData.clone(), callback)
            }
        } else {
            callback.onFinish()
            SalePointBridgeImpl.getNewTicket(bridge, sector.sectorIndex, factSectorData.clone(), callback)
        }
    }

    /**
     * Unlike askNewTicket, the check is sent without calling onStart.
     */
    override fun checkTicket(factSectorData: ByteArray) {
        bridge.logAndNotify("NOTICE", "read data was changed, but a write error occurred.", HexUtils.toHexString(factSectorData), callback)
        var checkCallback = CheckTicketCheckCallback(bridge, callback, sector)
        bridge.sendTicketForCheck(sector.sectorIndex, factSectorData, bridge.transaction.getTagUid(), checkCallback)
    }

    /**
     * The last sector is found by equality with the final element of ticketBody.sectors.
     */
    override fun completeSector(cause: String, newData: ByteArray) {
        bridge.updateSector(sector.sectorIndex, 0, newData)
        bridge.transaction.sessionData.writeCount++
        bridge.transaction.sessionData.writtenSectors[sector.sectorIndex] = newData

        val isLastSector = sector == bridge.transaction.sessionData.ticketBody.sectors.last()
        val sectorResult = "${if (isLastSector) "write ticket - success: " else "write sector complete: "}$cause"

        // A non-last sector is passed to handleWriteException wrapped in
        // TroikaWriteFinishedException, the same call handleWriteError ends with.
        if (isLastSector) {
            bridge.transaction.sessionStatus.transactionStatus = TransactionStatus.TicketWritten
            bridge.clConfirm(sectorResult, callback)
        } else SalePointBridgeImpl.handleWriteException(bridge, TroikaWriteFinishedException(sectorResult), newData, callback)

        // This notice is logged only after the confirm call or handleWriteException has returned.
        bridge.logAndNotify("NOTICE", sectorResult, HexUtils.toHexString(newData), callback)
    }

    override fun onTagNotFound() {
        // Step 0 gives a percent of 0, so progress is unchanged, while Constants.keyBuffer is
        // stored as this sector's written data.
        handleWriteError(ReadCardException("Tag is null", 0), Constants.keyBuffer, 0)
    }
}
