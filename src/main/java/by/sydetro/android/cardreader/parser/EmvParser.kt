package by.sydetro.android.cardreader.parser

import by.sydetro.android.cardreader.enums.CommandEnum
import by.sydetro.android.cardreader.iso7816emv.EmvTags
import by.sydetro.android.cardreader.iso7816emv.ITag
import by.sydetro.android.cardreader.model.EmvCard
import by.sydetro.android.cardreader.provider.Provider
import by.sydetro.android.cardreader.utils.CommandApdu
import by.sydetro.android.readbankcard.exception.CommunicationException
import by.sydetro.android.readbankcard.exception.TlvException
import by.sydetro.android.troika.troikasdk.utils.HexUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.Random
import timber.log.Timber

/**
 * Reads the public data of an EMV bank card (number, expiry, holder) the way a contactless terminal
 * starts a payment: select the payment directory, select the application, get the processing
 * options and read the records they point at.
 */
class EmvParser(private val provider: Provider, private val contactLess: Boolean) {

    /** The card's data, or null when no payment application answered. */
    @Throws(CommunicationException::class)
    fun readEmvCard(): EmvCard? {
        val card = EmvCard()
        val directory = if (contactLess) "2PAY.SYS.DDF01" else "1PAY.SYS.DDF01"
        val pse = select(directory.toByteArray())
        // Without a payment directory, the applications of the common card schemes are tried.
        val aids = if (isSuccess(pse)) findAll(pse, EmvTags.AID_CARD) else emptyList()
        for (aid in aids.ifEmpty { KNOWN_AIDS.map { HexUtils.fromHexString(it) } }) {
            if (readApplication(aid, card)) return card.also { it.isNfcLocked = false }
        }
        return if (card.aid != null) card else null
    }

    private fun readApplication(aid: ByteArray, card: EmvCard): Boolean {
        val fci = select(aid)
        if (!isSuccess(fci)) return false
        card.aid = HexUtils.toHexString(aid)
        find(fci, EmvTags.APPLICATION_LABEL)?.let { card.applicationLabel = String(it).trim() }
        val gpo = getProcessingOptions(find(fci, EmvTags.PDOL))
        if (!isSuccess(gpo)) {
            // The application answers but gives no data: its owner locked it for NFC.
            card.isNfcLocked = true
            return false
        }
        if (extractCardData(gpo, card)) return true
        val afl = find(gpo, EmvTags.APPLICATION_FILE_LOCATOR)
            ?: find(gpo, EmvTags.RESPONSE_MESSAGE_TEMPLATE_1)?.let { if (it.size > 2) it.copyOfRange(2, it.size) else null }
            ?: return false
        var index = 0
        while (index + 3 <= afl.size) {
            val sfi = (afl[index].toInt() and 0xFF) shr 3
            val first = afl[index + 1].toInt() and 0xFF
            val last = afl[index + 2].toInt() and 0xFF
            for (record in first..last) {
                val data = provider.transceive(CommandApdu(CommandEnum.READ_RECORD, record, (sfi shl 3) or 4, 0).toBytes())
                if (isSuccess(data) && extractCardData(data, card)) return true
            }
            index += 4
        }
        return card.cardNumber != null
    }

    /** Takes the number and expiry from the PAN and expiry tags or from the track 2 data. */
    private fun extractCardData(data: ByteArray, card: EmvCard): Boolean {
        find(data, EmvTags.CARDHOLDER_NAME)?.let { card.holderName = String(it).trim() }
        val pan = find(data, EmvTags.PAN)
        val expiry = find(data, EmvTags.APP_EXPIRATION_DATE)
        if (pan != null && expiry != null) {
            card.cardNumber = HexUtils.toHexString(pan).uppercase(Locale.ROOT).trimEnd('F')
            card.expireDate = parseDate("yyMMdd", HexUtils.toHexString(expiry))
            return true
        }
        val track2 = find(data, EmvTags.TRACK_2_EQV_DATA) ?: return false
        // "<PAN>D<YYMM><service code>…": the separator D splits the number from the expiry.
        val text = HexUtils.toHexString(track2).uppercase(Locale.ROOT)
        val separator = text.indexOf('D')
        if (separator <= 0 || text.length < separator + 5) return false
        card.cardNumber = text.substring(0, separator)
        card.expireDate = parseDate("yyMM", text.substring(separator + 1, separator + 5))
        return true
    }

    private fun parseDate(format: String, value: String): Date? =
        try {
            SimpleDateFormat(format, Locale.ROOT).parse(value)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }

    private fun select(name: ByteArray): ByteArray =
        provider.transceive(CommandApdu(CommandEnum.SELECT, name).toBytes())

    /** GET PROCESSING OPTIONS with the terminal data the card's PDOL asks for. */
    private fun getProcessingOptions(pdol: ByteArray?): ByteArray {
        val terminalData = if (pdol == null) ByteArray(0) else buildPdolData(pdol)
        val data = byteArrayOf(0x83.toByte(), terminalData.size.toByte()) + terminalData
        return provider.transceive(CommandApdu(CommandEnum.GPO, data).toBytes())
    }

    private fun buildPdolData(pdol: ByteArray): ByteArray {
        var result = ByteArray(0)
        var index = 0
        while (index < pdol.size) {
            val tagEnd = tagEnd(pdol, index)
            val tag = EmvTags.find(pdol.copyOfRange(index, tagEnd))
            val length = pdol[tagEnd].toInt() and 0xFF
            index = tagEnd + 1
            result += terminalValue(tag, length)
        }
        return result
    }

    private fun terminalValue(tag: ITag, length: Int): ByteArray {
        val value = when (tag) {
            EmvTags.TERMINAL_TRANSACTION_QUALIFIERS -> HexUtils.fromHexString("F0204000")
            EmvTags.TERMINAL_COUNTRY_CODE, EmvTags.TRANSACTION_CURRENCY_CODE -> HexUtils.fromHexString("0643")
            EmvTags.TRANSACTION_DATE -> HexUtils.fromHexString(SimpleDateFormat("yyMMdd", Locale.ROOT).format(Date()))
            EmvTags.UNPREDICTABLE_NUMBER -> ByteArray(length).also { Random().nextBytes(it) }
            else -> ByteArray(length)
        }
        return ByteArray(length).also { System.arraycopy(value, 0, it, 0, minOf(length, value.size)) }
    }

    private fun isSuccess(response: ByteArray): Boolean =
        response.size >= 2 && response[response.size - 2] == 0x90.toByte() && response[response.size - 1] == 0.toByte()

    private fun find(data: ByteArray, tag: ITag): ByteArray? = findAll(data, tag).firstOrNull()

    /** The values of every occurrence of tag in the BER-TLV data, nested templates included. */
    private fun findAll(data: ByteArray, tag: ITag): List<ByteArray> {
        val result = ArrayList<ByteArray>()
        try {
            collect(data, 0, data.size, tag, result)
        } catch (e: TlvException) {
            Timber.d(e)
        }
        return result
    }

    private fun collect(data: ByteArray, from: Int, to: Int, tag: ITag, result: MutableList<ByteArray>) {
        var index = from
        while (index < to) {
            val first = data[index].toInt() and 0xFF
            // Padding and the status word end the data.
            if (first == 0x00 || first == 0xFF || (first == 0x90 && index + 2 == data.size)) return
            val tagEnd = tagEnd(data, index)
            if (tagEnd >= to) throw TlvException("no length at $tagEnd")
            val tagBytes = data.copyOfRange(index, tagEnd)
            var lengthByte = data[tagEnd].toInt() and 0xFF
            var valueStart = tagEnd + 1
            if (lengthByte and 0x80 != 0) {
                val count = lengthByte and 0x7F
                lengthByte = 0
                for (i in 0 until count) lengthByte = (lengthByte shl 8) or (data[valueStart + i].toInt() and 0xFF)
                valueStart += count
            }
            val valueEnd = valueStart + lengthByte
            if (valueEnd > to) throw TlvException("value beyond data at $index")
            if (tagBytes.contentEquals(tag.tagBytes)) result.add(data.copyOfRange(valueStart, valueEnd))
            // A constructed tag holds further tags.
            if (first and 0x20 != 0) collect(data, valueStart, valueEnd, tag, result)
            index = valueEnd
        }
    }

    private fun tagEnd(data: ByteArray, start: Int): Int {
        var index = start
        if (data[index].toInt() and 0x1F == 0x1F) {
            index++
            while (index < data.size && data[index].toInt() and 0x80 != 0) index++
        }
        return index + 1
    }

    companion object {
        /** Visa, Mastercard, Maestro, Mir, UnionPay, JCB, American Express. */
        val KNOWN_AIDS = listOf(
            "A0000000031010", "A0000000041010", "A0000000043060", "A0000006581010",
            "A000000333010101", "A0000000651010", "A00000002501"
        )
    }
}
