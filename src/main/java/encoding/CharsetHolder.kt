/*
 * One shared UTF-8 charset, exposed to Java as a static field through JvmField.
 */
package encoding

import java.nio.charset.Charset

/** The default text charset, UTF-8; ResultStatsConverter reads it only so that it is set up. */
object CharsetHolder {
    @JvmField
    val DEFAULT: Charset = Charsets.UTF_8
}
