package app.converter

import app.job.JobResult
import model.WifiScanItem
import app.result.LocationInfo
import org.json.JSONObject
import app.json.JsonFieldReader

class ConnectionReportConverter : AbstractJsonMapper<JobResult>() {

    /**
     * Being in the companion lets callers serialize a WifiScanItem without an instance. The
     * toJson override delegates here.
     */
    companion object {
        fun toJson(input: WifiScanItem): JSONObject {
            // Starts from the base fields, which fromJson reads back first.
            return writeBaseFields(input).apply {
                put("APP_VRS_CODE", input.appVersionCode)
                put("DC_VRS_CODE", input.dcVersionCode)
                put("DB_VRS_CODE", input.dbVersionCode)
                put("ANDROID_VRS", input.androidVersion)
                put("ANDROID_SDK", input.androidSdk)
                put("CLIENT_VRS_CODE", input.clientVersionCode)
                put("COHORT_ID", input.cohortId)
                put("REPORT_CONFIG_REVISION", input.reportConfigRevision)
                put("REPORT_CONFIG_ID", input.reportConfigId)
                put("CONFIG_HASH", input.configHash)
                JsonFieldReader.put(this, "CONNECTION_ID", input.connectionId)
                JsonFieldReader.put(this, "CONNECTION_START_TIME", input.connectionStartTime)
                JsonFieldReader.put(this, "wifi_bssid", input.wifiBssid)
                JsonFieldReader.put(this, "wifi_ssid", input.wifiSsid)
                JsonFieldReader.put(this, "wifi_rssi", input.wifiRssi)
                JsonFieldReader.put(this, "wifi_frequency", input.wifiFrequency)
                JsonFieldReader.put(this, "wifi_capabilities", input.wifiCapabilities)
                JsonFieldReader.put(this, "wifi_channel_width", input.wifiChannelWidth)
                JsonFieldReader.put(this, "wifi_standard", input.wifiStandard)
                JsonFieldReader.put(this, "wifi_information_elements", input.wifiInformationElements)
                // The nested location is stored as its own JSON. fromJson reads it back as an
                // optional string for LocationInfo.parse.
                JsonFieldReader.put(this, "wifi_scan_location", input.wifiScanLocation?.toJson())
            }
        }
    }

    /**
     * Throws ClassCastException for any JobResult that is not a WifiScanItem.
     */
    override fun toJson(jobResult: JobResult): JSONObject =
        ConnectionReportConverter.toJson(jobResult as WifiScanItem)

    override fun fromJson(input: JSONObject): WifiScanItem {
        val base = readBaseFields(input)
        // wifi_bssid, wifi_ssid, wifi_rssi, wifi_frequency and wifi_capabilities are read with
        // get*, so fromJson throws JSONException when any of them is absent.
        val wifiBssid = input.getString("wifi_bssid")
        val wifiSsid = input.getString("wifi_ssid")
        val wifiRssi = input.getInt("wifi_rssi")
        val wifiFrequency = input.getInt("wifi_frequency")
        val wifiCapabilities = input.getString("wifi_capabilities")
        // Channel width, standard, information elements and scan location may be absent.
        val wifiChannelWidth = JsonFieldReader.readInt("wifi_channel_width", input)
        val wifiStandard = JsonFieldReader.readInt("wifi_standard", input)
        val wifiInformationElements = JsonFieldReader.readString("wifi_information_elements", input)
        val wifiScanLocation =
            LocationInfo.parse(JsonFieldReader.readString("wifi_scan_location", input))
        // Arguments are positional and must follow the WifiScanItem constructor. The wifi values
        // come after CONNECTION_START_TIME even though they are read first.
        return WifiScanItem(
            base.resultId, base.taskId, base.taskName, base.jobType, base.dataEndpoint,
            base.timeOfResult, input.getString("APP_VRS_CODE"), input.getString("DC_VRS_CODE"),
            input.getInt("DB_VRS_CODE"), input.getString("ANDROID_VRS"), input.getInt("ANDROID_SDK"),
            input.getLong("CLIENT_VRS_CODE"), input.getString("COHORT_ID"), input.getInt("REPORT_CONFIG_REVISION"),
            input.getInt("REPORT_CONFIG_ID"), input.getString("CONFIG_HASH"),
            JsonFieldReader.readString("CONNECTION_ID", input),
            JsonFieldReader.readLong("CONNECTION_START_TIME", input), wifiBssid, wifiSsid,
            wifiRssi, wifiFrequency, wifiCapabilities, wifiChannelWidth, wifiStandard,
            wifiInformationElements, wifiScanLocation
        )
    }
}
