package by.sydetro.android.cardreader.provider

import android.nfc.tech.IsoDep
import by.sydetro.android.readbankcard.exception.CommunicationException
import by.sydetro.android.troika.troikasdk.utils.HexUtils
import java.io.IOException

/** Sends the reader's commands to the tapped bank card over IsoDep and keeps a log of the exchange. */
class Provider {
    private var mTagCom: IsoDep? = null

    /** The exchange of the current read: each command and its answer. */
    val log = StringBuilder()

    fun setmTagCom(tagCom: IsoDep) {
        mTagCom = tagCom
    }

    /** The card's answer to command; a failed exchange is a CommunicationException. */
    @Throws(CommunicationException::class)
    fun transceive(command: ByteArray): ByteArray {
        val tag = mTagCom ?: throw CommunicationException("no card")
        log.append("send: ").append(HexUtils.toHexString(command)).append('\n')
        val response = try {
            tag.transceive(command)
        } catch (e: IOException) {
            throw CommunicationException(e.message)
        }
        log.append("resp: ").append(HexUtils.toHexString(response)).append('\n')
        return response
    }
}
