package app.json

import org.json.JSONObject

/**
 * Reads optional JSON fields (null when the key is absent or holds null) and writes fields only
 * when their value is not null. The callers use several names for the same reads and writes.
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

    @JvmStatic
    fun readFloat(key: String, json: JSONObject): Float? = readDouble(key, json)?.toFloat()

    @JvmStatic
    fun readBoolean(key: String, json: JSONObject): Boolean? = if (json.isNull(key)) null else json.getBoolean(key)

    /** Puts [value] under [key] unless it is null. */
    @JvmStatic
    fun put(json: JSONObject, key: String, value: Any?) {
        if (value != null) json.put(key, value)
    }

    fun readOptionalString(key: String, json: JSONObject) = readString(key, json)
    fun readOptionalInt(key: String, json: JSONObject) = readInt(key, json)
    fun readOptionalLong(key: String, json: JSONObject) = readLong(key, json)
    fun getStringOrNull(key: String, json: JSONObject) = readString(key, json)
    fun getIntOrNull(key: String, json: JSONObject) = readInt(key, json)
    fun getLongOrNull(key: String, json: JSONObject) = readLong(key, json)
    fun getBooleanOrNull(key: String, json: JSONObject) = readBoolean(key, json)
    fun getFloatOrNull(key: String, json: JSONObject) = readFloat(key, json)
    fun putOptional(json: JSONObject, key: String, value: Any?) = put(json, key, value)
    fun putIfNotNull(json: JSONObject, key: String, value: Any?) = put(json, key, value)
    fun putString(json: JSONObject, key: String, value: String?) = put(json, key, value)
    fun writeString(json: JSONObject, key: String, value: String?) = put(json, key, value)

    // The short names of the same reads and writes, as the item and ICMP mappers call them.
    fun a(key: String, json: JSONObject) = readBoolean(key, json)
    fun b(key: String, json: JSONObject) = readDouble(key, json)
    fun d(key: String, json: JSONObject) = readInt(key, json)
    fun e(key: String, json: JSONObject) = readLong(key, json)
    fun g(key: String, json: JSONObject) = readString(key, json)
    fun h(json: JSONObject, key: String, value: Any?) = put(json, key, value)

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
