// Stand-in for a card held to the phone: an NFC MIFARE Classic 1K card read from a card-image file (stubs/card/*.txt), reached by Android's own NfcA/MifareClassic code, whose writes go back to the image file; or a contactless bank card (BankCard.kt), chosen by the kind of the file.
package stubs.card

import android.nfc.INfcTag
import android.nfc.NdefMessage
import android.nfc.Tag
import android.nfc.TransceiveResult
import android.os.Bundle
import java.io.File

/**
 * A MIFARE Classic 1K card image: 16 sectors of 4 blocks of 16 bytes. The file holds one block a line
 * in hex (64 lines); a '#' starts a comment. Each sector's last block is its trailer: key A (6 bytes),
 * access bits (4), key B (6).
 */
class CardImage(val file: File) {
    val blocks: Array<ByteArray> = file.readLines().map { it.substringBefore('#').trim() }.filter { it.isNotEmpty() }
        .map(::hex).toTypedArray()

    init {
        require(blocks.size == BLOCKS && blocks.all { it.size == BLOCK_SIZE }) {
            "${file.path}: a MIFARE Classic 1K image has $BLOCKS blocks of $BLOCK_SIZE bytes (one a line in hex)"
        }
    }

    /** The card's UID: the first four bytes of block 0. */
    val uid: ByteArray get() = blocks[0].copyOf(4)

    fun keyA(sector: Int): ByteArray = blocks[trailer(sector)].copyOfRange(0, 6)

    fun keyB(sector: Int): ByteArray = blocks[trailer(sector)].copyOfRange(10, 16)

    /** Writes a block and saves the image: each data line of the file is replaced in order, comments stay. */
    @Synchronized
    fun write(block: Int, data: ByteArray) {
        blocks[block] = data.copyOf(BLOCK_SIZE)
        var index = 0
        val lines = file.readLines().map { line ->
            val body = line.substringBefore('#').trim()
            if (body.isEmpty()) line else blocks[index++].joinToString("") { "%02X".format(it) } +
                line.substring(line.indexOf(body) + body.length)
        }
        file.writeText(lines.joinToString("\n", postfix = "\n"))
    }

    companion object {
        const val BLOCKS = 64
        const val BLOCK_SIZE = 16

        fun trailer(sector: Int) = sector * 4 + 3
    }
}

/** The bytes written in hex ("0A1B…"). */
internal fun hex(text: String): ByteArray = ByteArray(text.length / 2) { text.substring(it * 2, it * 2 + 2).toInt(16).toByte() }

/**
 * The phone's NFC service for the card on the field, as Android's tag technologies call it
 * (android.nfc.INfcTag): connect, and the card's commands sent with transceive, which [command]
 * answers. A command the card does not answer (null) fails, which Android reports as an IOException.
 */
abstract class TagService(val technologies: IntArray) : INfcTag.Stub() {
    @Volatile
    var present = true

    /** The card is connected anew: it forgets what the commands before set up. */
    protected abstract fun reset()

    protected abstract fun command(data: ByteArray): ByteArray?

    override fun connect(nativeHandle: Int, technology: Int): Int = reconnect(nativeHandle)

    override fun reconnect(nativeHandle: Int): Int = if (present) SUCCESS.also { reset() } else ERROR_CONNECT

    override fun getTechList(nativeHandle: Int): IntArray = technologies

    override fun isNdef(nativeHandle: Int): Boolean = false

    override fun isPresent(nativeHandle: Int): Boolean = present

    override fun transceive(nativeHandle: Int, data: ByteArray, raw: Boolean): TransceiveResult {
        if (!present) return TransceiveResult(TransceiveResult.RESULT_TAGLOST, null)
        val answer = synchronized(this) { command(data) }
        return if (answer == null) TransceiveResult(TransceiveResult.RESULT_FAILURE, null)
        else TransceiveResult(TransceiveResult.RESULT_SUCCESS, answer)
    }

    override fun ndefRead(nativeHandle: Int): NdefMessage? = null

    override fun ndefWrite(nativeHandle: Int, msg: NdefMessage?): Int = ERROR_IO

    override fun ndefMakeReadOnly(nativeHandle: Int): Int = ERROR_IO

    override fun ndefIsWritable(nativeHandle: Int): Boolean = false

    override fun formatNdef(nativeHandle: Int, key: ByteArray?): Int = ERROR_IO

    override fun rediscover(nativeHandle: Int): Tag? = null

    override fun setTimeout(technology: Int, timeout: Int): Int = SUCCESS

    override fun getTimeout(technology: Int): Int = 1000

    override fun resetTimeouts() {}

    override fun canMakeReadOnly(ndefType: Int): Boolean = false

    override fun getMaxTransceiveLength(technology: Int): Int = 253

    override fun getExtendedLengthApdusSupported(): Boolean = false

    override fun isTagUpToDate(cookie: Long): Boolean = true

    companion object {
        const val SUCCESS = 0
        const val ERROR_IO = -1
        const val ERROR_CONNECT = -5

        /** android.nfc.tech.TagTechnology.NFC_A, ISO_DEP and MIFARE_CLASSIC. */
        const val NFC_A = 1
        const val ISO_DEP = 3
        const val MIFARE_CLASSIC = 8
    }
}

/**
 * The MIFARE Classic card's commands, as Android's NfcA / MifareClassic classes send them: authenticate
 * with key A (0x60) or B (0x61), read (0x30) and write (0xA0) a block. A block can be read or written
 * once its sector is authenticated with the sector's key A or key B from the image; a sector trailer
 * reads with key A as zeros, as on a card. A failed authentication or an unauthenticated access fails
 * the command (the card does not answer).
 */
class CardTagService(val card: CardImage) : TagService(TECHNOLOGIES) {
    private var authenticatedSector = -1

    override fun reset() {
        authenticatedSector = -1
    }

    override fun command(data: ByteArray): ByteArray? {
        if (data.size < 2) return null
        val block = data[1].toInt() and 0xff
        if (block >= CardImage.BLOCKS) return null
        val sector = block / 4
        return when (data[0].toInt() and 0xff) {
            AUTH_A, AUTH_B -> {
                val key = data.copyOfRange(data.size - 6, data.size)
                val expected = if (data[0].toInt() and 0xff == AUTH_A) card.keyA(sector) else card.keyB(sector)
                if (data.size == 12 && key.contentEquals(expected)) {
                    authenticatedSector = sector
                    ByteArray(0)
                } else {
                    authenticatedSector = -1
                    null
                }
            }
            READ -> if (sector != authenticatedSector) null else card.blocks[block].copyOf().also {
                if (block == CardImage.trailer(sector)) it.fill(0, 0, 6)
            }
            WRITE -> if (sector != authenticatedSector || data.size != 2 + CardImage.BLOCK_SIZE) null else {
                card.write(block, data.copyOfRange(2, data.size))
                ByteArray(0)
            }
            else -> null
        }
    }

    companion object {
        const val AUTH_A = 0x60
        const val AUTH_B = 0x61
        const val READ = 0x30
        const val WRITE = 0xA0
        val TECHNOLOGIES = intArrayOf(NFC_A, MIFARE_CLASSIC)
    }
}

/** Holds a card to the phone: the Tag Android hands to the app for that card. */
object StandInCard {
    /** The card held to the phone last; a test takes it away by setting its `present` to false. */
    @JvmStatic
    var held: TagService? = null

    /** The tag of the card in [file]: a bank card's file (see [BankCard]) or a MIFARE Classic card image. */
    @JvmStatic
    fun tag(file: File): Tag =
        if (BankCard.isBankCard(file)) tag(BankCardTagService(BankCard(file))) else tag(CardTagService(CardImage(file)))

    /** NfcA (SAK and ATQA from block 0) and MifareClassic, whose calls go to the card through [service]. */
    @JvmStatic
    fun tag(service: CardTagService): Tag {
        val block0 = service.card.blocks[0]
        return tag(service, service.card.uid, block0[5].toInt() and 0xff, byteArrayOf(block0[6], block0[7]), TagService.MIFARE_CLASSIC)
    }

    /** NfcA (SAK 0x20: ISO 14443-4) and IsoDep, whose commands go to the card through [service]. */
    @JvmStatic
    fun tag(service: BankCardTagService): Tag = tag(service, service.card.uid, 0x20, byteArrayOf(0x04, 0x00), TagService.ISO_DEP)

    private fun tag(service: TagService, uid: ByteArray, sak: Int, atqa: ByteArray, technology: Int): Tag {
        held = service
        val nfcA = Bundle().apply {
            putShort("sak", sak.toShort())
            putByteArray("atqa", atqa)
        }
        return Tag(uid, service.technologies, arrayOf(nfcA, Bundle()), 1, 1L, service).apply {
            // Under Robolectric, connect() and close() of a TagTechnology are its shadow's (a connected flag
            // only); the commands themselves check the technology the tag is connected with, which is set here.
            setConnectedTechnology(technology)
        }
    }
}
