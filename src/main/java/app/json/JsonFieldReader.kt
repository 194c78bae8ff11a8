/*
 * Collects static helpers, callable from Java, for reading optional JSON fields and for a sleep
 * that keeps the thread's interrupt status.
 */
package app.json

import org.json.JSONObject

/**
 * Reads optional JSON fields (null when the key is absent or holds null) and writes fields only
 * when their value is not null.
 */
object JsonFieldReader {

    @JvmStatic
    fun readString(key: String, json: JSONObject): String? = if (json.isNull(key)) null else json.getString(key)

    @JvmStatic
    fun readInt(key: String, json: JSONObject): Int? = if (json.isNull(key)) null else json.getInt(key)

    @JvmStatic
    fun readLong(key: String, json: JSONObject): Long? = if (json.isNull(key)) null else json.getLong(key)

    @JvmStatic
    fun readDouble(key: String, json: JSONObject): Double? = if (json.isNull(key)) null else json.getDouble(key)

    /**
     * Reads through readDouble and then narrows to Float, so a value beyond Float's range becomes
     * infinity.
     */
    @JvmStatic
    fun readFloat(key: String, json: JSONObject): Float? = readDouble(key, json)?.toFloat()

    @JvmStatic
    fun readBoolean(key: String, json: JSONObject): Boolean? = if (json.isNull(key)) null else json.getBoolean(key)

    /** Puts [value] under [key] unless it is null. */
    @JvmStatic
    fun put(json: JSONObject, key: String, value: Any?) {
        if (value != null) json.put(key, value)
    }

    /** Sleeps for [millis]; an interrupt ends the sleep early and stays set on the thread. */
    @JvmStatic
    fun sleep(millis: Long) {
        try {
            Thread.sleep(millis)
        } catch (e: InterruptedException) {
            Thread.currentThread().interrupt()
        }
    }
}
