/*
 * Packs the bytes of a cut-off UTF-8 sequence into one Int: the lead byte, sign-extended, fills
 * the low bits, and each later byte is XORed in eight bits higher. With index 1 and limit 1, no
 * later byte is read and the state is just the lead byte's value. index must be at least 1.
 */
package app.util

/** The state of a UTF-8 sequence that the input cuts off. */
object PartialUtf8 {
    /**
     * For the sequence whose lead byte is bytes[index - 1] and whose read bytes end at limit:
     * -1 when a byte is already malformed, else the read bytes packed into a non-zero state. A cut-off
     * sequence is never complete, so 0 never comes back.
     */
    @JvmStatic
    fun state(bytes: ByteArray, index: Int, limit: Int): Int {
        var state = bytes[index - 1].toInt()
        // A lead byte above -12 cannot start such a sequence, so it is malformed at once.
        if (state > -12) return -1
        for (k in index until limit) {
            // A continuation byte is -65 or less as a signed byte, so any larger byte marks the
            // sequence as malformed.
            if (bytes[k] > -65) return -1
            state = state xor (bytes[k].toInt() shl (8 * (k - index + 1)))
        }
        return state
    }
}
