/*
 * Holds a Base64 codec, a Cryptor, a UTF-8 charset and an optional, settable CrashReporter, and
 * declares no methods.
 */
package app.secure

import app.crash.CrashReporter
import java.nio.charset.Charset

class PayloadEncoder(
    private val encoder: Base64Codec,
    private val cryptor: Cryptor,
) {
    private val charset = Charset.forName("UTF-8")

    var crashReporter: CrashReporter? = null

}
