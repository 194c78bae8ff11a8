package app.secure

import app.crash.CrashReporter
import app.json.JsonFieldReader
import app.scan.ScanConfig
import org.json.JSONException
import org.json.JSONObject

/**
 * Holds either a Base64Codec or a CrashReporter, and callers cast it, so each use needs an
 * instance built with the matching constructor.
 */
class ConfigParser private constructor(val dependency: Any) {

    constructor(base64: Base64Codec) : this(base64 as Any)

    constructor(crashReporter: CrashReporter) : this(crashReporter as Any)

    /**
     * Parse JSON config into a [ScanConfig] object, with error detection.
     * @param json JSONObject? Scan config as JSON object.
     * @param defaultConfig ScanConfig Default config, used in place of missing fields.
     * @return ScanConfig Parsed config or a default config in case of error.
     */
    fun parseConfig(json: JSONObject?, defaultConfig: ScanConfig): ScanConfig =
        if (json == null) {
            defaultConfig
        } else {
            // A null reading takes that field from defaultConfig one at a time. A JSONException
            // discards every field and is reported through a CrashReporter cast, which throws if
            // this was built with a Base64Codec.
            try {
                ScanConfig(
                    JsonFieldReader.readInt("count", json) ?: defaultConfig.testCaseCountInTest,
                    JsonFieldReader.readLong("same_location_interval_ms", json) ?: defaultConfig.minGapBetweenSameTestCaseMs,
                    JsonFieldReader.readBoolean("enable_information_elements", json) ?: defaultConfig.shouldHandleInformationElements,
                    JsonFieldReader.readInt("information_elements_count", json) ?: defaultConfig.maxInfoElementsCount,
                    JsonFieldReader.readInt("information_elements_byte_limit", json) ?: defaultConfig.maxInfoElementsScannedPerTest,
                )
            } catch (e: JSONException) {
                (dependency as CrashReporter).report(e)
                defaultConfig
            }
        }
}
