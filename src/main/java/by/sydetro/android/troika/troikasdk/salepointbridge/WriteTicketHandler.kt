package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.TransactionStatus
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.exceptions.CheckCancelException
import by.sydetro.android.troika.troikasdk.exceptions.TroikaWriteFinishedException
import by.sydetro.android.troika.troikasdk.exceptions.UnknownException
import by.sydetro.android.troika.troikasdk.http.models.ClWriteResponse
import by.sydetro.android.troika.troikasdk.mfc.MfcReadWriter
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.utils.HexUtils

class WriteTicketHandler(
    private val bridge: SalePointBridgeImpl,
    private val callback: SalePoint.WriteCallback,
    private val sector: ClWriteResponse.Body.Sector,
    private val readWriter: MfcReadWriter
) : MfcReadWriter.ProcessWriteHandler {
    override fun reportNotice(text: String, data: ByteArray) =
        bridge.logNotice("NOTICE", text, HexUtils.toHexString(data), callback)

    override fun handleWriteError(e: Exception?, newData: ByteArray, step: Int) {
        val transaction = bridge.transaction
        when (e) {
            is UnknownException -> {
                val serviceType = TroikaSDKHelper.getServiceType(e)
                bridge.logNotice(serviceType, e.message, null, callback)
            }
            is CheckCancelException -> {
                val serviceType = TroikaSDKHelper.getServiceType(e)
                bridge.logNotice(serviceType, e.message, null, callback)
                // A cancelled check ends the write here and returns, so neither sector data nor
                // progress is recorded.
                bridge.onWriteFailure(callback, e)
                return
            }
        }
        // The data from this attempt is stored for the sector before the shared handler runs, so
        // that handler sees it.
        transaction.ticketData.sectorsData[sector.sectorIndex] = newData
        with(transaction.session) {
            // Integer division runs before the multiply by step. With two sectors the divisor is
            // 2*3+2 = 8, each step is worth 100/8 = 12, and step 5 gives 60, so the total can stay
            // below 100.
            val percent = 100 / (transaction.ticketData.response.sectors.size * 3 + 2) * step
            // Progress only ever rises, so a report from an earlier step never moves it back.
            if (percent >= progress)
                progress = percent
        }
        SalePointBridgeImpl.handleWriteException(bridge, e, newData, callback)
    }

    private class AskNewTicketCheckCallback(
        private val bridge: SalePointBridgeImpl,
        private val callback: SalePoint.WriteCallback,
        private val sector: ClWriteResponse.Body.Sector,
        private val factSectorData: ByteArray
    ) : CheckCallback {
        override fun onResultAnalyzed(data: ByteArray, nonEmptyList: MutableList<Int>, emptyList: MutableList<Int>) {

            val transaction = bridge.transaction
            val serverResponse: CheckResponse = transaction.checkResponse!!
            val sectorFromCard: ByteArray = data
            var cause = "-"
            if (transaction != null) {
                callback.onWaitingFinished()
                // The data read back during the check must exactly match the data the write was
                // meant to leave; only then is a new ticket requested.
                if (sectorFromCard.contentEquals(factSectorData)) {
                    cause = "Fact data same as expected data"
                    SalePointBridgeImpl.getNewTicket(bridge, sector.sectorIndex, factSectorData.clone(), callback)
                } else {
                    cause = "Fact data is not same as expected data"
                    SalePointBridgeImpl.handleWriteException(bridge, ServerCheckFailedException(cause), factSectorData.clone(), callback)
                    bridge.sendErrorCheckTicket(sector.sectorIndex, factSectorData.clone(), callback)
                }
            }
            bridge.logNotice("NOTICE", cause, serverResponse.toJson(), callback)
        }

        /**
         * An already-analyzed result is treated as an error, not as a result.
         */
        override fun onResultAlreadyAnalyzed(data: ByteArray, nonEmptyList: MutableList<Int>, emptyList: MutableList<Int>) {
            throw UnknownException("Ticket already analyzed.")
        }

        override fun onCheckFailed(e: TroikaSdkException) {
            SalePointBridgeImpl.getNewTicket(bridge, sector.sectorIndex, factSectorData.clone(), callback)
        }

        /**
         * A TroikaSdkException goes to the typed overload; either way a failed check still leads
         * to a new-ticket request.
         */
        override fun onCheckFailed(e: Exception) {
            if (e is TroikaSdkException)
                return onCheckFailed(e)
            SalePointBridgeImpl.getNewTicket(bridge, sector.sectorIndex, factSectorData.clone(), callback)
        }
    }

    /**
     * The check result is ignored. Failures are rethrown, and non-SDK errors are wrapped in
     * UnknownException.
     */
    private class CheckTicketCheckCallback(
        private val bridge: SalePointBridgeImpl,
        private val callback: SalePoint.WriteCallback,
        private val sector: ClWriteResponse.Body.Sector
    ) : CheckCallback {
        override fun onResultAnalyzed(data: ByteArray, nonEmptyList: MutableList<Int>, emptyList: MutableList<Int>) = Unit

        override fun onResultAlreadyAnalyzed(data: ByteArray, nonEmptyList: MutableList<Int>, emptyList: MutableList<Int>) {
            throw UnknownException("Ticket already analyzed.")
        }

        override fun onCheckFailed(e: TroikaSdkException) {
            throw e
        }

        override fun onCheckFailed(e: Exception) {
            if (e is TroikaSdkException)
                throw e
            throw UnknownException(e)
        }
    }

    fun askNewTicket(factSectorData: ByteArray) {
        // Only sector 8 on a device flagged as problematic is sent for a server check before a new
        // ticket is requested. All other cases request it at once.
        if (sector.sectorIndex == 8) {
            if (TroikaSDKHelper.isProblematicDevice) {
                bridge.logNotice("NOTICE", "is problematic device. start of all, sendTicketForCheck because read data was changed.", HexUtils.toHexString(factSectorData), callback)
                // Sending a request for verification
                var checkCallback :CheckCallback = AskNewTicketCheckCallback(bridge, callback, sector, factSectorData)
                callback.onWaitingStarted()
                bridge.sendTicketForCheck(sector.sectorIndex, factSectorData, readWriter.checkKey(), checkCallback)
            } else {
                callback.onWaitingFinished()
                SalePointBridgeImpl.getNewTicket(bridge, sector.sectorIndex, factSectorData.clone(), callback)
            }
        } else {
            callback.onWaitingFinished()
            SalePointBridgeImpl.getNewTicket(bridge, sector.sectorIndex, factSectorData.clone(), callback)
        }
    }

    fun checkTicket(factSectorData: ByteArray) {
        bridge.logNotice("NOTICE", "read data was changed, but a write error occurred.", HexUtils.toHexString(factSectorData), callback)
        var checkCallback: CheckCallback = CheckTicketCheckCallback(bridge, callback, sector)
        bridge.sendTicketForCheck(sector.sectorIndex, factSectorData, readWriter.checkKey(), checkCallback)
    }

    fun completeSector(cause: String, newData: ByteArray) {
        // The sector is written from offset 0 and finished before the stored copy is replaced.
        bridge.writeSectorData(sector.sectorIndex, 0, newData)
        bridge.transaction.finishSector()
        bridge.transaction.ticketData.sectorsData[sector.sectorIndex] = newData

        val isLastSector = sector == bridge.transaction.ticketData.response.sectors.last()
        val sectorResult = "${if (isLastSector) "write ticket - success: " else "write sector complete: "}$cause"

        // Only the last sector marks the ticket written and confirms the transaction. Earlier
        // sectors go to the shared handler as TroikaWriteFinishedException.
        if (isLastSector) {
            bridge.transaction.session.status = TransactionStatus.TicketWritten
            bridge.confirmTransaction(sectorResult, callback)
        } else SalePointBridgeImpl.handleWriteException(bridge, TroikaWriteFinishedException(sectorResult), newData, callback)

        bridge.logNotice("NOTICE", sectorResult, HexUtils.toHexString(newData), callback)
    }
}
