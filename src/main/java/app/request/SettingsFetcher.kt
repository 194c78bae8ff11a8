package app.request

import app.mapper.DeviceInfoMapper
import app.crash.CrashReporter
import app.result.ParseResult
import app.settings.SettingsMapper
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject
import source.ThreadMonitor

class SettingsFetcher {
    /**
     * Holds whichever constructor argument was given, but parseSettings casts it to
     * DeviceInfoMapper, so only that constructor can parse.
     */
    val dependency: Any

    /** Tags the traffic of the threads that open connections: the first constructor's argument. */
    val trafficStatTagger: ThreadMonitor
        get() = dependency as ThreadMonitor

    constructor(
        trafficStatTagger: ThreadMonitor
    ) {
        dependency = trafficStatTagger
    }

    constructor(
        crashReporter: CrashReporter
    ) {
        dependency = crashReporter
    }

    constructor(
        deviceInfoMapper: DeviceInfoMapper
    ) {
        dependency = deviceInfoMapper
    }

    fun parseSettings(json: JSONObject): ParseResult {
        // A missing key throws JSONException. Only version 3 uses Version3SettingsParser; every
        // other version falls back to the legacy parser.
        return when (json.getInt("settings_version")) {
            3 -> Version3SettingsParser().parse(dependency as DeviceInfoMapper, json)
            else -> LegacySettingsParser().parse(dependency as DeviceInfoMapper, json)
        }
    }

    /**
     * The settings at [url]. Unless [cacheMode] skips the lookup, the copy that [cache] keeps is
     * used while it has not expired (whatever its age, when the mode ignores expiry); else the
     * settings are fetched, parsed and cached with their expiry time. Null when neither gives
     * settings.
     */
    fun loadSettings(url: String, cacheMode: CacheMode, cache: SettingsMapper): ParseResult? {
        if (cacheMode != CacheMode.SKIP_CACHE_LOOKUP) {
            val cached = cache.readSettingsJson()?.let { runCatching { parseSettings(it) }.getOrNull() }
            if (cached != null && (cacheMode == CacheMode.IGNORE_CACHE_EXPIRATION ||
                    cached.settings.expiresAtMillis > System.currentTimeMillis())) {
                return cached
            }
        }
        return try {
            val connection = openConnection(url)
            val json = try {
                JSONObject(connection.inputStream.bufferedReader().use { it.readText() })
            } finally {
                connection.disconnect()
            }
            parseSettings(json).also {
                cache.getSettingsFile().writeText(json.put("expires_at", it.settings.expiresAtMillis).toString())
            }
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        @JvmStatic
        fun openConnection(url: String): HttpURLConnection {
            val connection = URL(url).openConnection()
            // A URL starting with "https" must yield an HttpsURLConnection or the cast throws.
            val httpConnection = if (url.startsWith("https")) {
                connection as HttpsURLConnection
            } else {
                connection as HttpURLConnection
            }
            httpConnection.requestMethod = "GET"
            // Both timeouts are 60000 ms, so one minute to connect and one to read.
            httpConnection.connectTimeout = 60000
            httpConnection.readTimeout = 60000
            // This connects before returning, so connection failures surface here as IOException.
            httpConnection.connect()
            return httpConnection
        }
    }
}
