package app.request

import app.mapper.DeviceInfoMapper
import config.ParseResult
import crash.CrashReporter
import java.net.HttpURLConnection
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import org.json.JSONObject
import traffic.ThreadMonitor

class SettingsFetcher {
    /**
     * Holds whichever constructor argument was given, but parseSettings casts it to
     * DeviceInfoMapper, so only that constructor can parse.
     */
    val dependency: Any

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
        // A missing key throws JSONException. Only version 3 uses DownloadResultMapper; every
        // other version falls back to the legacy parser.
        return when (json.getInt("settings_version")) {
            3 -> DownloadResultMapper().parse(dependency as DeviceInfoMapper, json)
            else -> LegacySettingsParser().parse(dependency as DeviceInfoMapper, json)
        }
    }

    companion object {
        @JvmStatic
        fun openConnection(url: String): HttpURLConnection {
            val connection = URL(url).openConnection()
            // A URL starting with "https" must yield an HttpsURLConnection or the cast throws.
            val httpsURLConnection = if (url.startsWith("https")) {
                connection as HttpsURLConnection
            } else {
                connection as HttpURLConnection
            }
            httpsURLConnection.requestMethod = "GET"
            // Both timeouts are 60000 ms, so one minute to connect and one to read.
            httpsURLConnection.connectTimeout = 60000
            httpsURLConnection.readTimeout = 60000
            // This connects before returning, so connection failures surface here as IOException.
            httpsURLConnection.connect()
            return httpsURLConnection
        }
    }
}
