/*
 * Converts between byte arrays and hex text, and reads big-endian bytes as a Long. The object is
 * stateless, so every method can be called in any order. toHexString and toHexSlice give lowercase
 * digits through Formatter, while encodeHex gives uppercase digits from hexDigits.
 */
package by.sydetro.android.troika.troikasdk.utils

import java.nio.ByteBuffer
import java.util.Formatter

object HexUtils {

    @JvmField
    val hexDigits = "0123456789ABCDEF".toCharArray()

    @JvmStatic
    fun toHexString(bytes: ByteArray?): String {
        if (bytes == null) {
            return ""
        }

        val formatter = Formatter()
        for (b in bytes) {
            formatter.format("%02x", b)
        }

        return formatter.toString()
    }

    @JvmStatic
    fun toHexSlice(bytes: ByteArray?): String {
        if (bytes == null) return ""

        val formatter = Formatter()
        // Reads four bytes, from index size-10 through size-7, so the array needs at least ten
        // bytes; a 16-byte array yields bytes 6 to 9 as eight characters.
        for (i in bytes.size - 10 until bytes.size - 6) {
            formatter.format("%02x", bytes[i])
        }

        return formatter.toString()
    }

    @JvmStatic
    fun toLong(bytes: ByteArray): Long {
        val padded = ByteArray(8)
        // Right-aligns the input in eight zero bytes so it reads as an unsigned big-endian value;
        // for example [0x01, 0x02] gives 258. More than eight bytes throws.
        System.arraycopy(bytes, 0, padded, 8 - bytes.size, bytes.size)
        val buffer = ByteBuffer.wrap(padded)
        return buffer.long
    }

    @JvmStatic
    fun fromHexString(s: String): ByteArray {
        val len = s.length
        val data = ByteArray(len / 2)
        var i = 0
        while (i < len) {
            // Each character pair makes one byte, high nibble first: "1f" gives 0x1F. Input is
            // expected to have even length.
            data[i / 2] = (((s[i].toString().toIntOrNull(16) ?: -1) shl 4)
                    + (s[i + 1].toString().toIntOrNull(16) ?: -1)).toByte()
            i += 2
        }
        return data
    }

    @JvmStatic
    fun encodeHex(data: ByteArray?): String {
        if (null == data) {
            return ""
        }
        val sb = StringBuilder(data.size * 2)
        var h: Int
        for (b in data) {
            h = b.toInt()
            // toInt sign-extends, so the 0x0f mask is needed: -1 yields "FF".
            sb.append(hexDigits[h ushr 4 and 0x0f])
            sb.append(hexDigits[h and 0x0f])
        }

        return sb.toString()
    }
}
