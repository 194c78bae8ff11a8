/*
 * A null value leaves the map untouched, including any entry already under that key.
 */
package app.core

/** Puts a value into a report key map only when it is not null. */
object MapPutHelper {
    @JvmStatic
    fun put(map: MutableMap<String, in Any>, key: String, value: Any?) {
        if (value != null) map[key] = value
    }
}
