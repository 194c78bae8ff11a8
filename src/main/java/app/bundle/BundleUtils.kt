/*
 * Renders a Bundle as brace-wrapped key:value pairs joined by commas, recursing into nested
 * Bundles, and stores an enum in a Bundle by its name.
 */
package app.bundle

import android.annotation.TargetApi
import android.os.Build
import android.os.Bundle

fun bundleToString(bundle: Bundle): String {
    val sb = StringBuilder()
    sb.append('{')
    var firstPair = true
    for (key in bundle.keySet()) {
        if (!firstPair) {
            sb.append(',')
        }
        val value = bundle[key]
        if (value is Bundle) {
            // A nested Bundle prints as its own braces, e.g. {a:1,b:{c:x}}.
            sb.append(key).append(':').append(bundleToString(value))
        } else {
            sb.append(key)
                .append(':')
                .append(value)
        }
        firstPair = false
    }
    sb.append('}')
    return sb.toString()
}

@TargetApi(Build.VERSION_CODES.LOLLIPOP)
fun <T : Enum<T>> Bundle.putEnumValue(key: String, value: T?) {
    // A null enum puts a null string under the key.
    putString(key, value?.name)
}
