/*
 * Turns a pre-version-3 settings response into a ParseResult, passing AppSettingsData the whole
 * response, its nested "app" object and the current time in milliseconds.
 */
package app.request

import app.mapper.DeviceInfoMapper
import app.result.ParseResult
import config.AppSettingsData
import org.json.JSONObject

/** Reads a settings file older than version 3, which keeps the app's own values in its "app" object. */
class LegacySettingsParser : ResponseParser {
    /**
     * Throws JSONException when "app" is missing or not an object.
     */
    override fun parse(deviceInfoMapper: DeviceInfoMapper, json: JSONObject) =
        ParseResult(AppSettingsData(json, json.getJSONObject("app"), System.currentTimeMillis()))
}
