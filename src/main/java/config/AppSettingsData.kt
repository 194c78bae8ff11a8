/*
 * Reads a settings JSON object once, in the constructor, into read-only properties; nothing is
 * read again later. Every value comes from an opt call with a default, except settings_version,
 * which is required. The nested features object, or an empty one when it is absent, is read into
 * Features. The lists in Features are built by the file-level pairs helper.
 */
package config

import org.json.JSONArray
import org.json.JSONObject

/**
 * A settings file's values: the app's own values from [app] (the root of a version 3 file, the
 * "app" object of an older one), the rest from the root [json]. Absent values keep defaults. The
 * settings expire at "expires_at" when the file has it (a cached copy), else cache_duration seconds
 * after [nowMillis].
 */
class AppSettingsData(json: JSONObject, app: JSONObject, nowMillis: Long) {
    /**
     * getInt throws JSONException when settings_version is missing or not a number, so a file
     * without it cannot be read at all.
     */
    val settingsVersion = json.getInt("settings_version")
    /**
     * Defaults to 3600 seconds, which is one hour.
     */
    val cacheDuration = json.optInt("cache_duration", 3600)
    /**
     * The fallback is in milliseconds. For example, nowMillis 1000000 with cache_duration 60 gives
     * an expiry of 1060000. The 1000L keeps the product a long.
     */
    val expiresAtMillis = json.optLong("expires_at", nowMillis + cacheDuration * 1000L)
    val retryAttempts = json.optInt("retry_attempts")
    val retryDelay = json.optInt("retry_delay")
    val identifier: String = app.optString("identifier")
    val bundleId: String = app.optString("bundle_id")
    val url: String = app.optString("url")
    val reportsUrl: String = app.optString("reports_url")
    val ndkReportsUrl: String = app.optString("ndk_reports_url")
    val updateRequired = app.optBoolean("update_required")
    /**
     * Crash reporting stays on unless the file turns it off, whereas the other booleans default to
     * false.
     */
    val crashReporting = json.optBoolean("crash_reporting", true)
    val exceptionThreshold = json.optInt("exception_threshold")
    val minDelay = json.optInt("min_delay")
    val onboarding = json.optBoolean("onboarding")
    val sampleRate = json.optInt("sample_rate")
    val displayVersion: String = json.optString("display_version")
    val appVersion: String = json.optString("app_version")
    val sessionDuration = json.optInt("session_duration")
    val maxCustomExceptions = json.optInt("max_custom_exceptions")
    val logBufferSize = json.optInt("log_buffer_size")
    /**
     * A missing features object becomes an empty one, so Features always exists, holding an empty
     * string, zero flags and null lists.
     */
    val features = Features(json.optJSONObject("features") ?: JSONObject())

    /** The speed-test type's name, the feature switches ([flags], bit n for feature n) and lists. */
    class Features(json: JSONObject) {
        val speedTestType: String = json.optString("speed_test_type")
        // optInt gives 0 when the key is absent, so every feature reads as off. For example, flags
        // 5 (binary 101) turns on features 0 and 2.
        val flags = json.optInt("flags")
        val featureTags = pairs(json.optJSONArray("tags"))
        val featureNames = pairs(json.optJSONArray("names"))
        val featureLabels = pairs(json.optJSONArray("labels"))
    }
}

/** A key and its value, as the settings' feature lists give them ({"k": ..., "v": ...}). */
class PairItem(val k: String, val v: String)

/**
 * Returns null for a missing array, which keeps an absent list apart from an empty one. Each
 * element must be an object with string k and v; otherwise getJSONObject or getString throws.
 */
private fun pairs(array: JSONArray?): List<PairItem>? = array?.let {
    (0 until it.length()).map { i -> PairItem(it.getJSONObject(i).getString("k"), it.getJSONObject(i).getString("v")) }
}
