package by.sydetro.android.troika.troikasdk.utils

/**
 * The SDK's Base64 for card blocks, keys and request bodies: standard alphabet; encoded text may
 * hold line breaks, which callers strip where they need one line. A null or malformed input
 * decodes to null.
 */
object Base64 {

    @JvmStatic
    fun encode(bytes: ByteArray): String = android.util.Base64.encodeToString(bytes, android.util.Base64.DEFAULT)

    @JvmStatic
    fun decode(text: String?): ByteArray? {
        if (text == null) return null
        return try {
            android.util.Base64.decode(text, android.util.Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            null
        }
    }
}
