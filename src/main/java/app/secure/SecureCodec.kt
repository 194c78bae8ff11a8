/*
 * A reversible bytes-to-text contract: what encode gives, decode turns back.
 */
package app.secure

/** Turns bytes into text and back. */
interface SecureCodec {
    fun decode(data: String): ByteArray

    fun encode(bytes: ByteArray): String
}
