package app.core

/** Puts a value into a report key map only when it is not null. */
object MapPutHelper {
    @JvmStatic
    fun put(map: MutableMap<String, in Any>, key: String, value: Any?) {
        if (value != null) map[key] = value
    }

    /** The same as [put], under the name the connection and device-info mappers call. */
    @JvmStatic
    fun b(map: MutableMap<String, in Any>, key: String, value: Any?) = put(map, key, value)
}
