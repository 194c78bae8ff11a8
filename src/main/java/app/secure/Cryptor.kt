/*
 * Rebuilds an AES key from an embedded Base64 constant and uses it to decrypt API keys stored as
 * Base64 AES/CBC data. decryptApiKey(String) first gets the key text from getEncryptionKey. It
 * then Base64-decodes both that text and the input and passes them to decrypt. The companion's
 * decrypt treats the first 16 bytes of its input as the IV and the rest as ciphertext.
 */
package app.secure

import java.nio.charset.Charset
import java.security.SecureRandom
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class Cryptor(
    private val base64: Base64Codec,
    private val masterKey: ConfigParser,
) {
    private val charset = Charset.forName("UTF-8")

    @Throws(Exception::class)
    fun decryptApiKey(encryptedApiKey: String): String {
        val encryptionKey = getEncryptionKey(OBFUSCATED_MASTER_KEY)
        return decryptApiKey(encryptionKey, encryptedApiKey)
    }

    // The stored key interleaves key bytes with XOR mask bytes
    private fun getEncryptionKey(obfuscatedKey: String): String {
        val interleaved = (masterKey.dependency as Base64Codec).decode(obfuscatedKey)
        // Bytes at even positions are key bytes and bytes at odd positions are masks; an odd total
        // drops the last byte, so 7 decoded bytes give a length of 3.
        val length = interleaved.size / 2
        val keyBytes = ByteArray(length)
        val maskBytes = ByteArray(length)
        for (index in 0 until length) {
            keyBytes[index] = interleaved[index * 2]
            maskBytes[index] = interleaved[index * 2 + 1]
        }
        val key = if (length != 0) {
            // Each key byte is XORed with the mask byte at the same index, so 0x0F xor 0x05 gives
            // 0x0A.
            ByteArray(length) { index -> (keyBytes[index].toInt() xor maskBytes[index % length].toInt()).toByte() }
        } else {
            ByteArray(0)
        }
        // The XOR result is read as UTF-8 text, which decryptApiKey then Base64-decodes into the
        // raw AES key bytes.
        return String(key, Charsets.UTF_8)
    }

    @Throws(Exception::class)
    private fun decryptApiKey(apiKey: String, encodedAes: String): String {
        val key = base64.decode(apiKey)
        val encoded = base64.decode(encodedAes)
        return String(decrypt(key, encoded), charset)
    }

    companion object {
        private const val OBFUSCATED_MASTER_KEY =
            "j70UUkwW+JEfWjpZJRWun8WQxLBoXVAR67p+D5zddDDJnK7qE0RlUbiJ079tWcKEqN39xeKw9Zmq+k8svN97Og=="

        @JvmStatic
        @Throws(Exception::class)
        fun encrypt(encryptionKey: ByteArray, clear: ByteArray): ByteArray {
            val IV = ByteArray(16)
            val random = SecureRandom()
            random.nextBytes(IV)
            val skeySpec = SecretKeySpec(encryptionKey, "AES/CBC/PKCS7Padding")
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, random)
            val plaintext = ByteArray(clear.size + 16)
            System.arraycopy(IV, 0, plaintext, 0, 16)
            System.arraycopy(clear, 0, plaintext, 16, clear.size)
            return cipher.doFinal(plaintext)
        }

        @JvmStatic
        @Throws(Exception::class)
        fun decrypt(encryptionKey: ByteArray, encrypted: ByteArray): ByteArray {
            // Input shorter than 16 bytes makes copyOfRange throw, and a wrong key or bad padding
            // makes doFinal throw; the @Throws callers pass these exceptions on.
            val IV = encrypted.copyOfRange(0, 16)
            val ciphertext = encrypted.copyOfRange(16, encrypted.size)
            val iv = IvParameterSpec(IV)
            val skeySpec = SecretKeySpec(encryptionKey, "AES")
            val cipher = Cipher.getInstance("AES/CBC/PKCS7Padding")
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv)
            return cipher.doFinal(ciphertext)
        }
    }
}
