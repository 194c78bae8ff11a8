/*
 * Writes a DailyResult's report keys on top of the base JSON and reads them back. Keys fall into
 * two groups. Required ones are written with JSONObject.put and read with getX, which throws
 * JSONException when the key is missing. Optional ones are written with JsonFieldReader.put and
 * read with the matching JsonFieldReader reader. DEVICE_CONNECTION is nested:
 * DeviceConnectionJsonMapper converts it both ways. Writing and reading must stay matched key for
 * key and type for type; a key renamed on one side only is lost on the next read, or makes it
 * throw if the key is required.
 */
package app.converter

import app.json.JsonFieldReader
import app.mapper.DeviceConnectionJsonMapper
import app.result.DailyResult
import org.json.JSONObject

/** JSON mapper for [DailyResult], under the keys of its report. */
class DailyResultMapper : AbstractJsonMapper<DailyResult>() {
    /**
     * super.toJson writes the base fields and the result's appended keys first, so any key written
     * here replaces one of theirs with the same name.
     */
    override fun toJson(input: DailyResult): JSONObject = super.toJson(input).apply {
        put("COHORT_ID", input.cohortId)
        put("APP_VRS_CODE", input.appVrsCode)
        put("DC_VRS_CODE", input.dcVrsCode)
        put("DB_VRS_CODE", input.dbVrsCode)
        put("ANDROID_VRS", input.androidVrs)
        put("ANDROID_SDK", input.androidSdk)
        put("CLIENT_VRS_CODE", input.clientVrsCode)
        put("REPORT_CONFIG_REVISION", input.reportConfigRevision)
        put("REPORT_CONFIG_ID", input.reportConfigId)
        put("CONFIG_HASH", input.configHash)
        put("NETWORK_ROAMING", input.networkRoaming)
        // From here on the keys are optional; fromJson reads each with the JsonFieldReader reader
        // of the same type.
        JsonFieldReader.put(this, "PM_READ_PHONE_STATE", input.pmReadPhoneState)
        JsonFieldReader.put(this, "PM_READ_BASIC_PHONE_STATE", input.pmReadBasicPhoneState)
        JsonFieldReader.put(this, "PM_ACCESS_FINE_LOCATION", input.pmAccessFineLocation)
        JsonFieldReader.put(this, "PM_ACCESS_COARSE_LOCATION", input.pmAccessCoarseLocation)
        JsonFieldReader.put(this, "PM_ACCESS_BACKGROUND_LOCATION", input.pmAccessBackgroundLocation)
        JsonFieldReader.put(this, "EXOPLAYER_VERSION", input.exoplayerVersion)
        JsonFieldReader.put(this, "EXOPLAYER_DASH_AVAILABLE", input.exoplayerDashAvailable)
        JsonFieldReader.put(this, "EXOPLAYER_DASH_INFERRED_VERSION", input.exoplayerDashInferredVersion)
        JsonFieldReader.put(this, "EXOPLAYER_HLS_AVAILABLE", input.exoplayerHlsAvailable)
        JsonFieldReader.put(this, "EXOPLAYER_HLS_INFERRED_VERSION", input.exoplayerHlsInferredVersion)
        JsonFieldReader.put(this, "KOTLIN_VERSION", input.kotlinVersion)
        JsonFieldReader.put(this, "ANDROID_MIN_SDK", input.androidMinSdk)
        JsonFieldReader.put(this, "APP_STANDBY_BUCKET", input.appStandbyBucket)
        JsonFieldReader.put(this, "SDK_DATA_USAGE_INFO", input.sdkDataUsageInfo)
        // A null connection is passed on as null; otherwise it is nested as the JSON object from
        // DeviceConnectionJsonMapper.
        JsonFieldReader.put(this, "DEVICE_CONNECTION", input.deviceConnection?.let { DeviceConnectionJsonMapper.convertForward(it) })
        JsonFieldReader.put(this, "ACCESS_POINT_NAME", input.accessPointName)
        JsonFieldReader.put(this, "SIM_CARRIER_ID", input.simCarrierId)
    }

    /**
     * The arguments follow DailyResult's constructor order, so a field added there must be added
     * here in the same place.
     */
    override fun fromJson(input: JSONObject): DailyResult {
        val base = readBaseFields(input)
        // isNull is true both for a missing key and for a JSON null, so either one gives a null
        // connection instead of throwing.
        return DailyResult(
            base.resultId, base.taskId, base.taskName, base.jobType, base.dataEndpoint, base.timeOfResult,
            input.getString("COHORT_ID"), input.getString("APP_VRS_CODE"), input.getString("DC_VRS_CODE"),
            input.getInt("DB_VRS_CODE"), input.getString("ANDROID_VRS"), input.getInt("ANDROID_SDK"),
            input.getLong("CLIENT_VRS_CODE"), input.getInt("REPORT_CONFIG_REVISION"), input.getInt("REPORT_CONFIG_ID"),
            input.getString("CONFIG_HASH"), input.getBoolean("NETWORK_ROAMING"),
            JsonFieldReader.readInt("PM_READ_PHONE_STATE", input),
            JsonFieldReader.readInt("PM_READ_BASIC_PHONE_STATE", input),
            JsonFieldReader.readInt("PM_ACCESS_FINE_LOCATION", input),
            JsonFieldReader.readInt("PM_ACCESS_COARSE_LOCATION", input),
            JsonFieldReader.readInt("PM_ACCESS_BACKGROUND_LOCATION", input),
            JsonFieldReader.readString("EXOPLAYER_VERSION", input),
            JsonFieldReader.readBoolean("EXOPLAYER_DASH_AVAILABLE", input),
            JsonFieldReader.readString("EXOPLAYER_DASH_INFERRED_VERSION", input),
            JsonFieldReader.readBoolean("EXOPLAYER_HLS_AVAILABLE", input),
            JsonFieldReader.readString("EXOPLAYER_HLS_INFERRED_VERSION", input),
            JsonFieldReader.readString("KOTLIN_VERSION", input),
            JsonFieldReader.readInt("ANDROID_MIN_SDK", input),
            JsonFieldReader.readInt("APP_STANDBY_BUCKET", input),
            JsonFieldReader.readString("SDK_DATA_USAGE_INFO", input),
            if (input.isNull("DEVICE_CONNECTION")) null else DeviceConnectionJsonMapper.convertBackward(input.getJSONObject("DEVICE_CONNECTION")),
            JsonFieldReader.readString("ACCESS_POINT_NAME", input),
            JsonFieldReader.readInt("SIM_CARRIER_ID", input),
        )
    }
}
