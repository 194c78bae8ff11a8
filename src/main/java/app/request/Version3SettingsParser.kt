/*
 * Turns a version 3 settings response into a ParseResult stamped with the current time in
 * milliseconds.
 */
package app.request

import app.mapper.DeviceInfoMapper
import app.result.ParseResult
import config.AppSettingsData
import org.json.JSONObject

/** Reads a version 3 settings file, which keeps the app's own values at its root. */
class Version3SettingsParser : ResponseParser {
    /**
     * The root object goes in twice, as the whole response and as the app's values.
     */
    override fun parse(deviceInfoMapper: DeviceInfoMapper, json: JSONObject) =
        ParseResult(AppSettingsData(json, json, System.currentTimeMillis()))
}
