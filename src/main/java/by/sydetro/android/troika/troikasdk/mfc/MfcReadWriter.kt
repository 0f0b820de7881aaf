package by.sydetro.android.troika.troikasdk.mfc

import by.sydetro.android.troika.troikasdk.exceptions.TimeOutException
import by.sydetro.android.troika.troikasdk.http.models.ClWriteResponse
import by.sydetro.android.troika.troikasdk.salepointbridge.SalePointTransaction
import by.sydetro.android.troika.troikasdk.salepointbridge.WriteTicketHandler
import java.io.IOException

/*
 * class provides mifare card interface
 *
 */
interface MfcReadWriter {

    interface ProcessHandler {}

    interface ProcessWriteHandler {
        fun reportNotice(notice: String, tag: ByteArray)
        fun handleWriteError(tagerror: Exception, tag: ByteArray, try2write_count: Int)
    }

    @Throws(CloneNotSupportedException::class, IOException::class, TimeOutException::class)
    fun write(ns:ClWriteResponse.Body.Sector, transaction:SalePointTransaction, arg: WriteTicketHandler): Boolean

    fun read():ByteArray


    val isConnected:Boolean
}
