/*
 * Groups the SDK's crypto helpers. These are RSA-OAEP and AES-CBC encryption of UTF-8 text into
 * one-line base64, the matching AES decryption, decoding an AES key from base64, and parsing an
 * SSH-format RSA public key into an RSAPublicKeySpec. aesKey is a random 128-bit key created once
 * per process, the first time the object is used.
 */
package by.sydetro.android.troika.troikasdk.utils

import by.sydetro.android.troika.troikasdk.TroikaSDK
import java.math.BigInteger
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.nio.charset.StandardCharsets
import java.security.PublicKey
import java.security.spec.RSAPublicKeySpec
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

internal object CryptoUtils {

    val aesKey = run {
        val version = TroikaSDK.forceUpdate
        val keyGen = KeyGenerator.getInstance("AES")
        keyGen.init(128)
        keyGen.generateKey()
    }

    fun encryptRsa(text: String, key: PublicKey?): String {
        val cipher = Cipher.getInstance("RSA/ECB/OAEPWithSHA1AndMGF1Padding")
        cipher.init(Cipher.ENCRYPT_MODE, key)
        val bytes = text.toByteArray(StandardCharsets.UTF_8)
        val encryptedJson = cipher.doFinal(bytes)
        // Line breaks are removed so the result stays on one line.
        return Base64.encode(encryptedJson).replace("\n", "")
    }

    fun encryptAes(text: String, secretKey: SecretKey): String {
        val keySpec = SecretKeySpec(secretKey.getEncoded(), "AES")
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, IvParameterSpec(ByteArray(16)))

        val bytes = text.toByteArray(StandardCharsets.UTF_8)
        return Base64.encode(cipher.doFinal(bytes)).replace("\n", "")
    }

    fun decodeAesKey(encodedKey: String): SecretKeySpec? {
        val decodedKey = Base64.decode(encodedKey)
        // A null decode gives length 0, and SecretKeySpec rejects a null or empty key with
        // IllegalArgumentException.
        return SecretKeySpec(decodedKey, 0, decodedKey?.size ?: 0, "AES")
    }

    fun decryptAes(fileJson: String?, secretKey: SecretKey): String? {
        val cryptedFileJsonBinary = Base64.decode(fileJson)
        val key = secretKey.getEncoded()
        val keySpec = SecretKeySpec(key, "AES")
        val cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
        // Uses the same transformation and IV as encryptAes, so under the same key it reverses
        // encryptAes.
        cipher.init(Cipher.DECRYPT_MODE, keySpec, IvParameterSpec(ByteArray(16)))
        // Input that decodes to nothing, or fails to decrypt, comes back unchanged, so plain text
        // passes through.
        if (cryptedFileJsonBinary == null || cryptedFileJsonBinary.isEmpty()) {
            return fileJson
        }
        return try {
            val charset = StandardCharsets.UTF_8
            charset.let { String(cipher.doFinal(cryptedFileJsonBinary), it) }
        } catch (e: Exception) {
            fileJson
        }
    }

    /**
     * Reads three fields, each a 4-byte big-endian length followed by that many bytes. They are
     * the type name, which must be ssh-rsa, then the public exponent and the modulus, both read as
     * unsigned.
     */
    fun parseSshPublicKey(keyInfo: ByteArray): RSAPublicKeySpec {
        val byteBuffer = ByteBuffer.wrap(keyInfo)
        val len = byteBuffer.int
        val type = ByteArray(len)
        byteBuffer[type]
        val charsetName = "US-ASCII"
        if ("ssh-rsa" != String(type, Charset.forName(charsetName))) {
            throw IllegalArgumentException("Unsupported type")
        } else {
            val ebyte = ByteArray(byteBuffer.int)
            byteBuffer[ebyte]
            val publicExponent = BigInteger(1, ebyte)
            val mbyte = ByteArray(byteBuffer.int)
            byteBuffer[mbyte]
            val modulus = BigInteger(1, mbyte)
            // Trailing bytes are rejected, while input cut short throws BufferUnderflowException
            // from the buffer reads.
            if (byteBuffer.hasRemaining()) {
                throw IllegalArgumentException("Excess data")
            } else {
                return RSAPublicKeySpec(modulus, publicExponent)
            }
        }
    }
}
