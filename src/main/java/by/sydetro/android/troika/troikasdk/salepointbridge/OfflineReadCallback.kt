package by.sydetro.android.troika.troikasdk.salepointbridge

import by.sydetro.android.troika.troikasdk.exceptions.ReadCardException
import by.sydetro.android.troika.app.preflightcheck.ReadTroikaCardCallback
import by.sydetro.android.troika.troikasdk.exceptions.TagOutdatedException
import by.sydetro.android.troika.troikasdk.mfc.MfcReadWriter
import by.sydetro.android.troika.troikasdk.utils.Utility

import timber.log.Timber

class OfflineReadCallback(
    val bridge: SalePointBridgeImpl,
    val readCallback: ReadTroikaCardCallback
) : MfcReadWriter.ProcessHandler {

    /**
     * SecurityException, TagOutdatedException or the exact message "connect error" flag a card
     * error. Every path clears isReading and records the error.
     */
    override fun onError(e: Exception) {
        val transaction = bridge.transaction
        Timber.tag("offline_read_log")
        Timber.e(e, Utility.getCurrentThreadName())
        if (e is SecurityException || e is TagOutdatedException) {
            transaction.sessionStatus.cardError = true
        } else if (e.message == "connect error") {
            transaction.sessionStatus.cardError = true
        }
        transaction.sessionStatus.isReading = false
        transaction.sessionStatus.updateException(e)
    }

    // The reader keeps the blocks it reads itself.
    override fun onData(sectorIndex: Int, data: ByteArray) {
    }

    override fun onTagNotFound() {
        onError(ReadCardException("Tag is null", 0))
    }
}
