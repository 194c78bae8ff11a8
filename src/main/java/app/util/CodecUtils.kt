/*
 * Validates a UTF-8 byte range, converts bytes to and from Base64 text without line breaks,
 * supplies a config flag value and holds a fixed array of attribute ids for card styling. The
 * validator works on signed bytes. It first skips the leading ASCII run, then checks each
 * multi-byte sequence by its lead byte.
 */
package app.util

import android.util.Base64
import app.secure.SecureCodec
import flags.ConfigValueProvider
import flags.ConfigValueRegistry
import meteor.test.and.grade.internet.connection.speed.R

object CodecUtils : SecureCodec, ConfigValueProvider {
    @JvmStatic
    fun isValidUtf8(bytes: ByteArray, index: Int, limit: Int): Boolean {
        var i = index
        while (i < limit && bytes[i] >= 0) {
            i++
        }
        while (i < limit) {
            val b = bytes[i++].toInt()
            if (b < 0) {
                if (b < -32) {
                    // two-byte sequence
                    if (i >= limit) {
                        return false
                    }
                    // Bytes are signed here: -65 is 0xBF, the highest continuation byte, and leads
                    // below -62 (0xC2) would encode a value that fits in one byte.
                    if (b < -62 || bytes[i++] > -65) {
                        return false
                    }
                } else if (b < -16) {
                    // three-byte sequence; a cut-off tail is checked separately
                    if (i >= limit - 1) {
                        return PartialUtf8.state(bytes, i, limit) == 0
                    }
                    val byteValue = bytes[i++].toInt()
                    // A -32 (0xE0) lead needs a second byte of at least 0xA0 to rule out overlong
                    // forms, and a -19 (0xED) lead needs one below 0xA0 to rule out surrogates.
                    if (byteValue > -65 || (b == -32 && byteValue < -96) || (b == -19 && byteValue >= -96) ||
                        bytes[i++] > -65
                    ) {
                        return false
                    }
                } else {
                    // four-byte sequence; a cut-off tail is checked separately
                    if (i >= limit - 2) {
                        return PartialUtf8.state(bytes, i, limit) == 0
                    }
                    val byteValue = bytes[i++].toInt()
                    // Adding the lead's low bits to the shifted second byte lets one shift reject
                    // overlong four-byte forms, code points above U+10FFFF and leads above 0xF4.
                    if (byteValue > -65 || ((byteValue + 112) + (b shl 28)) shr 30 != 0 ||
                        bytes[i++] > -65 || bytes[i++] > -65
                    ) {
                        return false
                    }
                }
            }
        }
        return true
    }
    override fun provideValue(): Any? {
        // touches the registry so it is initialised before the flag is read
        ConfigValueRegistry.flags
        return RuntimeFlags.instance.supplier.get().value()
    }
    override fun decode(data: String): ByteArray {
        // NO_WRAP means no line breaks are expected or produced, and malformed Base64 makes decode
        // throw IllegalArgumentException.
        return Base64.decode(data, Base64.NO_WRAP)
    }
    override fun encode(bytes: ByteArray): String {
        return Base64.encodeToString(bytes, Base64.NO_WRAP)
    }

    /**
     * Each entry's position is its index in any TypedArray obtained with this array, so reordering
     * entries shifts those indices.
     */
    @JvmField
    val CARD_VIEW_ATTRS = intArrayOf(
        android.R.attr.minWidth,
        android.R.attr.minHeight,
        R.attr.cardBackgroundColor,
        R.attr.cardCornerRadius,
        R.attr.cardElevation,
        R.attr.cardMaxElevation,
        R.attr.cardPreventCornerOverlap,
        R.attr.cardUseCompatPadding,
        R.attr.contentPadding,
        R.attr.contentPaddingBottom,
        R.attr.contentPaddingLeft,
        R.attr.contentPaddingRight,
        R.attr.contentPaddingTop
    )
}
