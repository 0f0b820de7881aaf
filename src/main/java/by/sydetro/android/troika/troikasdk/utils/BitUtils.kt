/*
 * Reads bit fields from a private copy of a byte array, counting bit 0 as the high bit of the
 * first byte. readBytes, readInt and parseDate all take bits at the shared cursor bitPosition and
 * advance it. Fields must therefore be read in their layout order, and a failed date parse still
 * moves past its bits. buildBitMask supplies the per-byte masks that both read paths use.
 */
package by.sydetro.android.troika.troikasdk.utils

import by.sydetro.android.troika.troikasdk.TroikaSDKHelper
import java.nio.ByteBuffer
import java.nio.charset.StandardCharsets
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.experimental.and
import kotlin.experimental.or
import timber.log.Timber

internal open class BitUtils(pByte: ByteArray?) {

    /**
     * Private and never reset, so one instance reads a layout once, front to back.
     */
    private var bitPosition = 0
    /**
     * Filled by init from pByte; a null pByte throws here at the !!.
     */
    private val bytes = ByteArray(pByte!!.size)

    companion object {
        /**
         * Mask that keeps pLength bits of a byte starting at bit pOffset (counted from the high bit).
         */
        fun buildBitMask(pOffset: Int, pLength: Int): Byte {
            // Example with pOffset 2 and pLength 3: -1 shl 2 gives 0xFC, and masking then shifting
            // right by 2 gives 0x3F. shiftRight is 3, so shifting right and back left by 3 leaves
            // 0x38, which is bits 2 to 4.
            var invertedMask = (-1).shl(pOffset).toByte().toInt().and(0xff).shr(pOffset).toByte()
            val shiftRight = 8 - (pOffset + pLength)

            if (shiftRight > 0) {
                invertedMask = invertedMask.toInt().shr(shiftRight).toByte()
                invertedMask = invertedMask.toInt().shl(shiftRight).toByte()
            }
            return invertedMask
        }

        val asciiCharset = StandardCharsets.US_ASCII
    }

    fun parseDate(bitCount: Int, format: String, isIntFormat: Boolean): Date? {
        val locale: Locale = TroikaSDKHelper.getLocale()
        val sdf = SimpleDateFormat(format, locale)
        val readBytes = readBytes(bitCount)
        // With isIntFormat the raw bytes become hex text via HexUtils; otherwise they are read as
        // ASCII characters.
        val date = if (isIntFormat) {
            HexUtils.toHexString(readBytes)
        } else {
            String(readBytes, asciiCharset)
        }
        return try {
            sdf.parse(date)
        } catch (e: ParseException) {
            Timber.e(e, "Parsing date error. date: %s pattern: %s", date, format)
            null
        }
    }

    /**
     * Reads bitCount bits from the current position and advances the position.
     */
    fun readBytes(bitCount: Int): ByteArray {
        // The length rounds up to whole bytes, so 12 bits give 2. The bits are left-aligned and
        // the unused low bits stay zero.
        val newBytes = ByteArray(Math.ceil((bitCount.toFloat() / 8.0f).toDouble()).toInt())
        // An unaligned start copies in chunks that each stay inside one source byte and one target
        // byte. Example from position 3 reading 8 bits: the low 5 bits of byte 0 (mask 0x1F) shift
        // left 3 into the top of newBytes[0]. Then the top 3 bits of byte 1 (mask 0xE0) shift
        // right 5 into its low bits.
        if (bitPosition % 8 != 0) {
            val max = bitPosition + bitCount
            var off = 0
            while (bitPosition < max) {
                val _position = bitPosition % 8
                val nextPosition = off % 8
                var controlBitCount: Int = max - bitPosition
                val leftBitCount = 8 - _position
                val leftNextByteBitCount = 8 - nextPosition
                val _leftBitCount = if (leftBitCount > leftNextByteBitCount) {
                    leftNextByteBitCount
                } else {
                    leftBitCount
                }
                val count = if (controlBitCount > _leftBitCount) {
                    _leftBitCount
                } else {
                    controlBitCount
                }
                var temp = (bytes.get(bitPosition / 8).toInt() and buildBitMask(_position, count).toInt()).toByte()
                temp =
                    if (_position != 0) {
                        val _leftBitCount = 8 - count
                        val shift = if (_position > _leftBitCount) {
                            _leftBitCount
                        } else {
                            _position
                        }
                        temp.toInt().shl(shift).toByte()
                    } else {
                        val unsignedTemp: Int = temp.toInt() and 0xff
                        temp = unsignedTemp.shr(nextPosition).toByte()
                        temp
                    }
                newBytes[off / 8] = newBytes[off / 8] or temp
                bitPosition += count
                off += count
            }
        } else {
            // An aligned start copies whole bytes and clears the unread low bits of the last one,
            // so 12 bits keep 0xF0 of the second byte. Copying past the end of bytes throws
            // ArrayIndexOutOfBoundsException.
            System.arraycopy(bytes, bitPosition / 8, newBytes, 0, newBytes.size)
            val mask = when (bitCount % 8) {
                0 -> 8
                else -> bitCount % 8
            }
            newBytes[newBytes.size - 1] =
                    (buildBitMask(bitPosition % 8, mask) and newBytes[newBytes.size - 1])
            bitPosition += bitCount
        }
        return newBytes
    }

    /**
     * Reads pBitCount bits from the current position as a big-endian integer.
     */
    fun readInt(pBitCount: Int): Int {
        // A Long accumulator lets a full 32-bit read finish without overflow; the final toInt
        // keeps only the low 32 bits.
        var value = 0L
        var offsetBit: Int
        val buffer = ByteBuffer.allocate(16)
        var bitCount = pBitCount
        val max = this.bitPosition + bitCount
        // Each pass takes the bits left in the current byte. Example from position 3 reading 10
        // bits: the low 5 bits of byte 0 come first. Then the top 5 bits of byte 1 (mask 0xF8,
        // shifted right 3) are shifted in by 5, giving a 10-bit value.
        while (this.bitPosition < max) {
            offsetBit = this.bitPosition % 8
            val index = this.bitPosition / 8
            val intValue = this.bytes[index].toInt()
            val mask = buildBitMask(offsetBit, bitCount).toInt() and 0xff
            val longValue = (intValue and mask).toLong() and 0xffL
            var leftBit = 8 - (offsetBit + bitCount)
            if (leftBit < 0) {
                leftBit = 0
            }
            val shiftRight = longValue.ushr(leftBit) and 0xffL
            val leftShift = if (bitCount <= 8) {
                bitCount
            } else {
                8
            }
            value = value.shl(leftShift) or (shiftRight)
            bitCount -= 8 - offsetBit
            this.bitPosition += 8 - offsetBit
            // The last pass adds the rest of a byte, so the cursor is clamped back to the end of
            // the field.
            if (this.bitPosition > max) {
                this.bitPosition = max
            }
        }

        buffer.putLong(value)
        buffer.rewind()

        return buffer.long.toInt()
    }

    /**
     * Runs after the property initialisers, so bytes already has pByte's length when the copy is
     * made.
     */
    init {
        System.arraycopy(pByte, 0, bytes, 0, pByte!!.size)
    }
}
