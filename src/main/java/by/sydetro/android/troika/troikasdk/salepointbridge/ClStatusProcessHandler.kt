/*
 * Receives per-sector results while a card is read with the key keyId. Each sector's data goes to
 * bridge.updateSector and sets the shared flag, so the caller can see that at least one sector
 * arrived. Errors update the transaction's session status.
 */
package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.exceptions.ReadCardException
import by.sydetro.android.troika.troikasdk.exceptions.TagOutdatedException
import by.sydetro.android.troika.troikasdk.mfc.MfcReadWriter
import by.sydetro.android.troika.troikasdk.utils.Utility

import kotlin.jvm.internal.Ref

import timber.log.Timber

class ClStatusProcessHandler(
    private val bridge: SalePointBridgeImpl,
    private val keyId: Int,
    private val flag: Ref.BooleanRef
) : MfcReadWriter.ProcessHandler {
    override fun onData(sectorIndex: Int, data: ByteArray) {
        bridge.updateSector(sectorIndex, keyId, data)
        flag.element = true
    }

    override fun onError(e: Exception) {
        val transaction = bridge.transaction
        Timber.tag("offline_read_log")
        Timber.e(e, Utility.getCurrentThreadName())
        // Read errors return without touching session status, leaving isReading and the
        // failure state unchanged.
        if (e is ReadCardException) {
            return
        } else if (e is SecurityException
            || e is TagOutdatedException
        ) {
            transaction.sessionStatus.cardError = true
        } else if (e.message == "connect error") {
            transaction.sessionStatus.cardError = true
        }
        // Every error other than ReadCardException stops reading and records the exception; only
        // security, outdated-tag and connect errors also set cardError.
        transaction.sessionStatus.isReading = false
        transaction.sessionStatus.updateException(e)
    }

    override fun onTagNotFound() {
        // A missing tag becomes a ReadCardException, so onError only logs it and returns.
        onError(ReadCardException("Tag is null", 0))
    }
}
