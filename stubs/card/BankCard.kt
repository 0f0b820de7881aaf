// Stand-in for a contactless bank card held to the phone (a device: a plain stand-in): a payment application with the number and expiry of a small card file (stubs/card/bank-card.txt), answering a payment terminal's ISO-DEP commands by the EMV rules.
package stubs.card

import java.io.File
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Properties
import kotlin.random.Random

/**
 * A bank card's file: lines `name=value` ('#' starts a comment): `number` (the card number), `expiry`
 * (MM/YY, as printed on the card), `aid` (the payment application it answers, in hex) and `label` (its name).
 */
class BankCard(file: File) {
    private val fields = Properties().apply { file.reader().use { load(it) } }
    val number: String = fields.getProperty("number")
    val expiry: YearMonth = YearMonth.parse(fields.getProperty("expiry"), DateTimeFormatter.ofPattern("MM/yy"))
    val aid: ByteArray = hex(fields.getProperty("aid"))
    val label: String = fields.getProperty("label")

    /** A contactless bank card gives a random UID (first byte 08) at each tap. */
    val uid: ByteArray = byteArrayOf(0x08) + Random.nextBytes(3)

    companion object {
        /** A bank card's file names its number; a card image holds blocks only. */
        @JvmStatic
        fun isBankCard(file: File): Boolean = file.readLines().any { it.substringBefore('#').trim().startsWith("number=") }
    }
}

/**
 * The bank card's chip, reached through IsoDep: the ISO 7816-4 / EMV commands of a contactless payment,
 * answered in BER-TLV from the card's file, each answer ending with its status word:
 * - SELECT by name of the payment directory "2PAY.SYS.DDF01": its FCI, whose directory entry names the
 *   card's application (AID, label, priority);
 * - SELECT of that application: its FCI with the label and the PDOL, the terminal data it asks for;
 * - GET PROCESSING OPTIONS with that data (command template 83): the application interchange profile and
 *   the file locator (format 2), one record in SFI 1;
 * - READ RECORD of that record: track 2, the card number (PAN) and its expiry (YYMMDD, the month's last day).
 * Errors: 6A82 no such file, 6985 no application selected, 6700 wrong length, 6A83 no such record,
 * 6D00 an instruction the card does not know.
 */
class BankCardTagService(val card: BankCard) : TagService(TECHNOLOGIES) {
    private var selected = false

    override fun reset() {
        selected = false
    }

    override fun command(data: ByteArray): ByteArray {
        if (data.size < 4) return status(WRONG_LENGTH)
        val length = if (data.size > 5) data[4].toInt() and 0xff else 0
        if (data.size < 5 + length) return status(WRONG_LENGTH)
        val body = data.copyOfRange(5, 5 + length)
        val p1 = data[2].toInt() and 0xff
        val p2 = data[3].toInt() and 0xff
        return when (data[1].toInt() and 0xff) {
            SELECT -> select(body)
            GET_PROCESSING_OPTIONS -> when {
                !selected -> status(NOT_SELECTED)
                body.size < 2 || body[0] != 0x83.toByte() || (body[1].toInt() and 0xff) != PDOL_LENGTH ||
                    body.size != 2 + PDOL_LENGTH -> status(WRONG_LENGTH)
                else -> tlv(0x77, tlv(0x82, hex("1980")), tlv(0x94, byteArrayOf((SFI shl 3).toByte(), 1, 1, 0))) + status(OK)
            }
            READ_RECORD -> when {
                !selected -> status(NOT_SELECTED)
                p2 shr 3 != SFI || p1 != 1 -> status(RECORD_NOT_FOUND)
                else -> tlv(0x70, tlv(0x57, bcd(card.number + "D" + card.expiry.format(YYMM) + "2010000000000")),
                    tlv(0x5A, bcd(card.number)), tlv(0x5F24, hex(card.expiry.atEndOfMonth().format(YYMMDD)))) + status(OK)
            }
            else -> status(UNKNOWN_INSTRUCTION)
        }
    }

    private fun select(name: ByteArray): ByteArray {
        val entry = arrayOf(tlv(0x50, card.label.toByteArray()), tlv(0x87, byteArrayOf(1)))
        return when {
            name.contentEquals(PAYMENT_DIRECTORY) ->
                tlv(0x6F, tlv(0x84, name), tlv(0xA5, tlv(0xBF0C, tlv(0x61, tlv(0x4F, card.aid), *entry)))) + status(OK)
            name.contentEquals(card.aid) -> {
                selected = true
                tlv(0x6F, tlv(0x84, name), tlv(0xA5, *entry, tlv(0x9F38, PDOL))) + status(OK)
            }
            else -> status(NOT_FOUND)
        }
    }

    companion object {
        const val SELECT = 0xA4
        const val GET_PROCESSING_OPTIONS = 0xA8
        const val READ_RECORD = 0xB2
        const val OK = 0x9000
        const val WRONG_LENGTH = 0x6700
        const val NOT_SELECTED = 0x6985
        const val NOT_FOUND = 0x6A82
        const val RECORD_NOT_FOUND = 0x6A83
        const val UNKNOWN_INSTRUCTION = 0x6D00
        const val SFI = 1
        val TECHNOLOGIES = intArrayOf(NFC_A, ISO_DEP)
        val PAYMENT_DIRECTORY = "2PAY.SYS.DDF01".toByteArray()

        /** Terminal transaction qualifiers, amount, country, currency, date, unpredictable number. */
        val PDOL = hex("9F66049F02069F1A025F2A029A039F3704")
        const val PDOL_LENGTH = 4 + 6 + 2 + 2 + 3 + 4
        private val YYMM = DateTimeFormatter.ofPattern("yyMM")
        private val YYMMDD = DateTimeFormatter.ofPattern("yyMMdd")

        private fun status(word: Int) = byteArrayOf((word shr 8).toByte(), word.toByte())

        /** Digits packed two a byte, an odd count padded with F. */
        private fun bcd(digits: String) = hex(if (digits.length % 2 == 0) digits else digits + "F")

        /** A BER-TLV data object: the tag (one or two bytes), the length, the values one after another. */
        private fun tlv(tag: Int, vararg values: ByteArray): ByteArray {
            val value = values.fold(ByteArray(0)) { all, next -> all + next }
            val tagBytes = if (tag > 0xFF) byteArrayOf((tag shr 8).toByte(), tag.toByte()) else byteArrayOf(tag.toByte())
            val length = if (value.size < 0x80) byteArrayOf(value.size.toByte()) else byteArrayOf(0x81.toByte(), value.size.toByte())
            return tagBytes + length + value
        }
    }
}
