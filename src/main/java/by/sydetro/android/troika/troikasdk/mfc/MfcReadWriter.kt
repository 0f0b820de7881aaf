/*
 * Declares the contract for reading and writing sectors of a MIFARE card reached through an
 * Android NFC Tag. Offline reads report sector data, errors and a missing tag to a ProcessHandler.
 * Sector writes and repairs report notices, write errors, ticket prompts and sector completion to
 * a ProcessWriteHandler. Block data, key types, UID and card type are read back through getters,
 * and the connection state can be queried.
 */
package by.sydetro.android.troika.troikasdk.mfc

import android.nfc.Tag
import by.sydetro.android.troika.troikasdk.exceptions.TimeOutException
import by.sydetro.android.troika.troikasdk.http.models.ClWriteResponse
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointTransaction
import java.io.IOException

/*
 * class provides mifare card interface
 *
 */
interface MfcReadWriter {

    interface ProcessHandler {
        fun onData(sectorIndex: Int, data: ByteArray)
        fun onError(e: Exception)
        fun onTagNotFound()
    }

    interface ProcessWriteHandler {
        fun reportNotice(text: String, data: ByteArray)
        /**
         * The handler gets the failing exception together with the new data and an integer step.
         */
        fun handleWriteError(e: Exception, newData: ByteArray, step: Int)
        fun askNewTicket(factSectorData: ByteArray)
        fun checkTicket(factSectorData: ByteArray)
        fun completeSector(cause: String, newData: ByteArray)
        fun onTagNotFound()
    }

    @Throws(CloneNotSupportedException::class, IOException::class, TimeOutException::class)
    fun writeSector2(sector: ClWriteResponse.Body.Sector, salePointTransaction: SalePointTransaction, processHandler: ProcessWriteHandler)

    fun processOffLine(processHandler: ProcessHandler)

    /**
     * Takes the same arguments as writeSector2 but declares no checked exceptions for Java
     * callers.
     */
    fun repairSector(sector: ClWriteResponse.Body.Sector, salePointTransaction: SalePointTransaction, processHandler: ProcessWriteHandler)

    fun isConnected(): Boolean

    fun setReverseOrder(reverseOrder: Boolean)

    fun getTag(): Tag?

    fun getBlocksData(): Array<ByteArray?>

    /**
     * Elements are nullable, so callers must check each entry before use.
     */
    fun getCheckData(): Array<ByteArray?>

    fun getKeyTypes(): Array<String?>

    fun getUid(): ByteArray?

    fun setBlocksData(blocksData: Array<ByteArray?>, blocksAuthKey: Array<String?>)

    /**
     * The return type is the implementation's nested CardType, so this interface depends on
     * MfcReadWriterImpl to compile.
     */
    fun getCardType(): MfcReadWriterImpl.CardType?

    fun isUnavailable(): Boolean

    fun isDisrupted(): Boolean

    fun reinitialize()

    fun isSectorChanged(sectorIndex: Int): Boolean
}
