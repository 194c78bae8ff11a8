/*
 * Top-level helpers: hex digit tables and a byte-to-hex encoder, a converter between
 * DeviceLocation and JSON text that also supplies a config value, quiet closing, reading a Long
 * from a file's first line, and package lookups for target SDK and version code. The helpers share
 * no state. The file and package helpers turn the exceptions they catch into -1. convertForward
 * and convertBackward use the same key names, so text written by one can be read back by the
 * other, and keys missing on read fall back to 0, -1, "saved" or false.
 */
package util

import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import app.converter.Converter
import app.util.SpeedFlags
import flags.ConfigValueProvider
import flags.ConfigValueRegistry
import app.location.DeviceLocation
import app.json.JsonFieldReader
import app.json.JsonFieldReader.readDouble
import app.json.JsonFieldReader.readFloat
import org.json.JSONObject
import java.io.BufferedReader
import java.io.Closeable
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader

/**
 * Indexed by a four-bit value from 0 to 15, giving that value's hex digit.
 */
val HEX_DIGITS_UPPER = charArrayOf(
    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
)

val HEX_DIGITS_LOWER = charArrayOf(
    '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
)

/**
 * Converts a [DeviceLocation] to and from its JSON form.
 */
object Converters : Converter<DeviceLocation, String>, ConfigValueProvider {
    override fun convertForward(input: DeviceLocation): String {
        val json = JSONObject().apply {
            this.put("latitude", input.latitude)
            this.put("longitude", input.longitude)
            this.put("provider", input.provider)
            this.put("elapsedRealTimeMillis", input.elapsedRealTimeMillis)
            this.put("receiveTime", input.receiveTime)
            this.put("utcTime", input.utcTime)
            this.put("altitude", input.altitude)
            this.put("speed", input.speed)
            this.put("bearing", input.bearing)
            this.put("accuracy", input.accuracy)
            this.put("satelliteCount", input.satelliteCount)
            this.put("isFromMockProvider", input.isFromMockProvider)
            // These three fields are written through JsonFieldReader.put; on the read side their
            // readDouble and readFloat results go into DeviceLocation without a default, unlike
            // speed or bearing.
            JsonFieldReader.put(this, "mslAltitudeMeters", input.mslAltitudeMeters)
            JsonFieldReader.put(this, "mslAltitudeAccuracyMeters", input.mslAltitudeAccuracyMeters)
            JsonFieldReader.put(this, "altitudeAccuracyMeters", input.altitudeAccuracyMeters)
        }
        return json.toString()
    }

    override fun convertBackward(input: String): DeviceLocation {
        // Blank input becomes an empty object, so every field takes its default: for "", latitude
        // is 0.0, provider is "saved" and the three times are -1. Non-blank text that is not a
        // JSON object makes the JSONObject constructor throw JSONException.
        val jsonObj = if (input.isBlank()) JSONObject() else JSONObject(input)
        return DeviceLocation(
            latitude = jsonObj.optDouble("latitude", 0.0),
            longitude = jsonObj.optDouble("longitude", 0.0),
            provider = jsonObj.optString("provider", "saved"),
            elapsedRealTimeMillis = jsonObj.optLong("elapsedRealTimeMillis", -1L),
            receiveTime = jsonObj.optLong("receiveTime", -1L),
            utcTime = jsonObj.optLong("utcTime", -1L),
            altitude = jsonObj.optDouble("altitude", 0.0),
            speed = readFloat("speed", jsonObj) ?: 0f,
            bearing = readFloat("bearing", jsonObj) ?: 0f,
            accuracy = readFloat("accuracy", jsonObj) ?: 0f,
            satelliteCount = jsonObj.optInt("satelliteCount", 0),
            isFromMockProvider = jsonObj.optBoolean("isFromMockProvider", false),
            mslAltitudeMeters = readDouble("mslAltitudeMeters", jsonObj),
            mslAltitudeAccuracyMeters = readFloat("mslAltitudeAccuracyMeters", jsonObj),
            altitudeAccuracyMeters = readFloat("altitudeAccuracyMeters", jsonObj)
        )
    }

    override fun provideValue(): Any? {
        ConfigValueRegistry.flags // makes sure ConfigValueRegistry is initialized before the value is read
        return SpeedFlags.instance.supplier.get().value()
    }
}

/** @return the bytes as upper-case hexadecimal text, two characters per byte. */
fun toHexString(bytes: ByteArray): String {
    val length = bytes.size
    // Each byte becomes exactly two characters, so the capacity is twice the byte count.
    val builder = StringBuilder(length + length)
    for (i in 0 until length) {
        // toInt sign-extends, so the masks keep only the low eight bits. For byte 0xA5, (x and
        // 0xf0) ushr 4 gives 10, which maps to 'A', and x and 0xf gives 5, so the output is "A5".
        builder.append(HEX_DIGITS_UPPER[(bytes[i].toInt() and 0xf0) ushr 4])
        builder.append(HEX_DIGITS_UPPER[bytes[i].toInt() and 0xf])
    }
    return builder.toString()
}

/** Closes [closeable] if it is not null, ignoring any [IOException]. */
fun closeQuietly(closeable: Closeable?) {
    if (closeable != null) {
        try {
            closeable.close()
        } catch (e: IOException) {
            Thread.currentThread().name
        }
    }
}

/**
 * Returns the package's target SDK, or -1 when the package is not found or applicationInfo is
 * null, since the !! then throws NullPointerException.
 */
fun Context.getTargetSdkVersion(): Int {
    return try {
        this.packageName.let { packageName ->
            this.packageManager.getPackageInfo(packageName, 0).applicationInfo!!.targetSdkVersion
        }
    } catch (e: PackageManager.NameNotFoundException) {
        packageName
        -1
    } catch (e: NullPointerException) {
        -1
    }
}

/** @return the first line of the file parsed as a Long, or -1 if it can't be read or parsed. */
fun readLongFromFile(filePath: String?): Long {
    // Only the first line is read. On an IOException, or a NullPointerException such as from a
    // null path, the text becomes "", which then fails toLong and yields -1.
    val longString: String? = try {
        FileInputStream(filePath).use { stream ->
            InputStreamReader(stream).use { reader ->
                BufferedReader(reader).use { it.readLine() }
            }
        }
    } catch (e: IOException) {
        ""
    } catch (e: NullPointerException) {
        ""
    }

    return try {
        // A file holding " 42 " gives 42 after trim; an empty file makes readLine return null,
        // which gives -1; text such as "abc" gives -1 through NumberFormatException.
        longString?.trim()?.toLong() ?: -1L
    } catch (e: NumberFormatException) {
        -1L
    }
}

/**
 * Returns the app's version code as a Long, or -1 when the package lookup fails with either caught
 * exception.
 */
fun Context.getVersionCode(): Long {
    return try {
        this.packageName.let { packageName ->
            val packageInfo = this.packageManager.getPackageInfo(packageName, 0)
            // getLongVersionCode() requires that the device is running Pie or newer. Use deprecated
            // getVersionCode() for older devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) packageInfo.longVersionCode else packageInfo.versionCode.toLong()
        }
    } catch (e: PackageManager.NameNotFoundException) {
        -1L
    } catch (e: NullPointerException) {
        -1L
    }
}
