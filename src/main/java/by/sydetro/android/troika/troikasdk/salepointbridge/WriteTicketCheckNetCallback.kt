/*
 * Continues a ticket write once the server reachability check has finished, and relays each check
 * step to the log. Only TypeError.ok starts writing. Each sector of ticketBody is first seeded
 * from readSectors. On a normal card it is then handed to reader.writeSector2 with a
 * WriteTicketHandler. On a test card using test data, the sector is built from up to four blocks,
 * stored with updateSector and confirmed with clConfirm. The other error types are logged and
 * passed to callback.onError. A cancel request is checked before each sector.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.http.models.TransactionStatusResponse
import by.sydetro.android.troika.troikasdk.Constants
import by.sydetro.android.troika.troikasdk.DBHelper
import by.sydetro.android.troika.troikasdk.TransactionStatus
import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import by.sydetro.android.troika.troikasdk.exceptions.NetworkException
import by.sydetro.android.troika.troikasdk.exceptions.TransactionCanceledException
import by.sydetro.android.troika.troikasdk.exceptions.UnknownException
import by.sydetro.android.troika.troikasdk.http.HTTPService
import by.sydetro.android.troika.troikasdk.mfc.MfcReadWriter
import by.sydetro.android.troika.troikasdk.mfc.MfcReadWriterImpl
import by.sydetro.android.troika.troikasdk.salepoint.SalePoint
import by.sydetro.android.troika.troikasdk.utils.HexUtils
import timber.log.Timber

class WriteTicketCheckNetCallback(
  val startTime: Long,
  val bridge: SalePointBridgeImpl,
  val callback: SalePoint.WriteCallback<TransactionStatusResponse>,
  reader: MfcReadWriterImpl
): HTTPService.CheckNetCallback {
  /**
   * Stored under the MfcReadWriter interface type, although the constructor takes the
   * implementation.
   */
  val reader: MfcReadWriter = reader

  override fun onCheckStep(message: String?) {
    bridge.logAndNotify("isServerAvailable",message,null,callback)
  }

  override fun onNetworkError(e: NetworkException) {
    with(bridge) {
      val transaction = transaction
      // Recorded for every error type, including ok.
      TroikaSDKHelper.lastNetworkErrorTime = startTime
      when(e.typeError) {
        NetworkException.TypeError.ok -> {
          for (sector in transaction.sessionData.ticketBody.sectors) {
            // Checked once per sector, so sectors already handed to the writer are not undone.
            if (transaction.sessionStatus.isCancelRequested) {
              logAndNotify("TransactionCanceledException","Stop write data because transaction is finished.",null,callback)
              callback.onError(TransactionCanceledException(""))
              return
            }
            val sectorIndex = sector.sectorIndex
            // The sector's data is seeded from readSectors before it is written.
            transaction.sessionData.changedSectors[sectorIndex] = transaction.sessionData.readSectors[sectorIndex]
            val isTestCard = DBHelper.libPreferences.testCard
            // Takes the real write path unless the testCard preference and useTestCardData are
            // both true.
            if (!isTestCard || !TroikaSDKHelper.useTestCardData()) {
              transaction.sessionStatus.isWriteTicketCardState = false
              logAndNotify(
                "NOTICE",
                "starting write ticket to sector ${sector.sectorIndex} for uid ${HexUtils.toHexString(transaction.getTagUid())}, " +
                  "mfcReader id ${HexUtils.toHexString(transaction.mfcReadWriter.getUid())}, " +
                  "TroikaSDKHelper.tag.id ${HexUtils.toHexString(TroikaSDKHelper.currentTag?.id ?: byteArrayOf())}, " +
                  "TroikaSDKHelper.id ${HexUtils.toHexString(TroikaSDKHelper.tagUid)}",
                null,
                callback
              )
              logAndNotify(
                "NOTICE","Changed Data (${sector.sectorIndex})",
                HexUtils.toHexString(transaction.sessionData.changedSectors[sector.sectorIndex]),
                callback
              )
              // Reset before each sector write, while the top_up_service_not_responding branch
              // increments it instead.
              TroikaSDKHelper.resetOperationCount()
              var stopWriting: Boolean
              try {
                // Results arrive through WriteTicketHandler. Only an exception thrown
                // synchronously lands in the catch below.
                reader.writeSector2(sector, transaction, WriteTicketHandler(this@with, callback, sector, reader))
                stopWriting = false
              } catch (e: Exception) {
                logAndNotify(TroikaSDKHelper.getExceptionName(e), e.message,null,callback)
                logAndNotify("NOTICE","UNKNOWN EXCEPTION",null,callback)
                Timber.e(e,"UNKNOWN EXCEPTION")
                // The reader cache is reset so that a failed write leaves no cached card data
                // behind.
                transaction.resetMfcCache(null)
                val sessionInfo = "session = ${transaction.sessionId}"
                callback.onError(
                  UnknownException(
                    e.message,
                    0
                  ).also {
                    Timber.tag("UnknownException")
                    Timber.e(
                      e,
                      "UnknownException: %s",
                      sessionInfo
                    )
                  }
                )
                stopWriting = true
              }
              if (stopWriting) {
                // The loop stops at the first sector that throws. Later sectors are not written,
                // and the error has already been reported.
                break
              }
            } else {
              // test card: the sector blocks are written directly
              val sectorBuffer = Constants.keyBuffer.clone()
              var keyOffset = 0
              // Copies at most four blocks, each at a 16-byte step. With three blocks, they start
              // at bytes 0, 16 and 32, and the rest of the buffer keeps the keyBuffer contents.
              for (i in 0 until if (4 <= sector.blocks2write.size) 4 else sector.blocks2write.size) {
                // Throws if the block at this index is null.
                val block = sector.blocks2write[i]!!
                System.arraycopy(block, 0, sectorBuffer, keyOffset, block.size)
                keyOffset += 16
              }
              updateSector(sector.sectorIndex, 0, sectorBuffer)
              transaction.sessionData.writeCount++
              // A copy is stored so changedData does not share the buffer passed to
              // updateSector.
              transaction.sessionData.changedSectors[sector.sectorIndex] = sectorBuffer.clone()
              transaction.sessionStatus.transactionStatus = TransactionStatus.TicketWritten
              logAndNotify(
                "NOTICE", "write ticket - success",
                HexUtils.toHexString(sectorBuffer),
                callback
              )
              clConfirm("test card data",callback)
              // Returns after the first test-card sector is confirmed, so any further sectors in
              // ticketBody are not processed.
              return
            }
          }
        }
        // This branch increments the operation count before reporting. The else branch reports the
        // same way without the increment.
        NetworkException.TypeError.top_up_service_not_responding -> {
          TroikaSDKHelper.incrementOperationCount()
          logAndNotify(
            "NOTICE",
            "network error. send to next try.",
            null,
            callback
          )
          callback.onError(e)
        }
        else -> {
          logAndNotify(
            "NOTICE",
            "network error. send to next try.",
            null,
            callback
          )
          callback.onError(e)
        }
      }
    }
  }
}
