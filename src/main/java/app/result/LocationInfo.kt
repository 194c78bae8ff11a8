/*
 * Converts a location fix to and from JSON text. toJson writes each field under a snake_case key
 * through JsonFieldReader.put, and parse reads the same keys back with JsonFieldReader's typed
 * readers. A key renamed on one side must also be renamed on the other.
 */
package app.result

import app.json.JsonFieldReader
import org.json.JSONException
import org.json.JSONObject

/** A location fix as results carry it; every field may be missing. */
data class LocationInfo(
    val latitude: Double?,
    val longitude: Double?,
    val altitude: Double?,
    val accuracy: Float?,
    val age: Long?,
    val mockingEnabled: Boolean?,
    val speed: Float?,
    val time: Long?,
    val provider: String?,
    val mslAltitudeMeters: Double?,
    val mslAltitudeAccuracyMeters: Float?,
    val altitudeAccuracyMeters: Float?,
) {
    fun toJson(): JSONObject = JSONObject().apply {
        JsonFieldReader.put(this, "latitude", latitude)
        JsonFieldReader.put(this, "longitude", longitude)
        JsonFieldReader.put(this, "altitude", altitude)
        JsonFieldReader.put(this, "accuracy", accuracy)
        JsonFieldReader.put(this, "age", age)
        // The key is mocking_enabled rather than the property name, and parse reads that same key.
        JsonFieldReader.put(this, "mocking_enabled", mockingEnabled)
        JsonFieldReader.put(this, "speed", speed)
        JsonFieldReader.put(this, "time", time)
        JsonFieldReader.put(this, "provider", provider)
        JsonFieldReader.put(this, "msl_altitude_meters", mslAltitudeMeters)
        JsonFieldReader.put(this, "msl_altitude_accuracy_meters", mslAltitudeAccuracyMeters)
        JsonFieldReader.put(this, "altitude_accuracy_meters", altitudeAccuracyMeters)
    }

    /**
     * Serialises a fresh toJson result on every call, so nothing is cached between calls.
     */
    fun toJsonString(): String = toJson().toString()

    /**
     * parse reverses toJson and returns null instead of throwing on bad JSON.
     */
    companion object {
        /** Null for null or blank text, or text that is not a JSON object. */
        @JvmStatic
        fun parse(text: String?): LocationInfo? = if (text.isNullOrBlank()) null else try {
            // Throws JSONException for text that is not an object, such as "[1]" or "abc". The
            // catch below turns that into null.
            val json = JSONObject(text)
            // Arguments must stay in constructor order. The two accuracy fields read as Float
            // could be swapped without any compile error.
            LocationInfo(
                JsonFieldReader.readDouble("latitude", json),
                JsonFieldReader.readDouble("longitude", json),
                JsonFieldReader.readDouble("altitude", json),
                JsonFieldReader.readFloat("accuracy", json),
                JsonFieldReader.readLong("age", json),
                JsonFieldReader.readBoolean("mocking_enabled", json),
                JsonFieldReader.readFloat("speed", json),
                JsonFieldReader.readLong("time", json),
                JsonFieldReader.readString("provider", json),
                JsonFieldReader.readDouble("msl_altitude_meters", json),
                JsonFieldReader.readFloat("msl_altitude_accuracy_meters", json),
                JsonFieldReader.readFloat("altitude_accuracy_meters", json),
            )
        } catch (e: JSONException) {
            // A JSONException from the constructor or from any reader ends here. Other exceptions
            // pass on to the caller.
            null
        }
    }
}
