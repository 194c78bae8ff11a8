/*
 * Flattens a DailyResult into a map of device, version and permission data. Fixed fields sit in
 * the map literal, roaming is encoded as 1 or 0, and the remaining nullable fields go through
 * MapPutHelper.put. provideValue returns a numeric flag value converted to Int.
 */
package app.mapper

import app.converter.JobResultToJsonMapper
import app.result.DailyResult
import app.util.NumericFlags
import app.core.MapPutHelper
import flags.ConfigValueProvider
import flags.ConfigValueRegistry

object DeviceInfoMapper : JobResultToJsonMapper<Any, Any>, ConfigValueProvider {
    override fun map(
        input: Any
    ): Any {
        // The cast throws ClassCastException unless the input is a DailyResult.
        input as DailyResult
        // The map allows null values, so any fixed field in the literal that is null is still
        // stored under its key.
        return hashMapOf<String, Any?>(
            "COHORT_ID" to input.cohortId,
            "APP_VRS_CODE" to input.appVrsCode,
            "DC_VRS_CODE" to input.dcVrsCode,
            "DB_VRS_CODE" to input.dbVrsCode,
            "ANDROID_VRS" to input.androidVrs,
            "ANDROID_SDK" to input.androidSdk,
            "CLIENT_VRS_CODE" to input.clientVrsCode,
            "REPORT_CONFIG_REVISION" to input.reportConfigRevision,
            "REPORT_CONFIG_ID" to input.reportConfigId,
            "CONFIG_HASH" to input.configHash,
            "TIME" to input.time,
            "NETWORK_ROAMING" to (if (input.networkRoaming) 1 else 0),
        ).apply {
            // Unlike the fixed keys above, the remaining fields all go through MapPutHelper.put.
            MapPutHelper.put(this, "PM_READ_PHONE_STATE", input.pmReadPhoneState)
            MapPutHelper.put(this, "PM_READ_BASIC_PHONE_STATE", input.pmReadBasicPhoneState)
            MapPutHelper.put(this, "PM_ACCESS_FINE_LOCATION", input.pmAccessFineLocation)
            MapPutHelper.put(this, "PM_ACCESS_COARSE_LOCATION", input.pmAccessCoarseLocation)
            MapPutHelper.put(this, "PM_ACCESS_BACKGROUND_LOCATION", input.pmAccessBackgroundLocation)
            MapPutHelper.put(this, "EXOPLAYER_VERSION", input.exoplayerVersion)
            // DASH and HLS availability become 1 or 0 when known and stay null when unknown.
            MapPutHelper.put(this, "EXOPLAYER_DASH_AVAILABLE", input.exoplayerDashAvailable?.let { if (it) 1 else 0 })
            MapPutHelper.put(this, "EXOPLAYER_DASH_INFERRED_VERSION", input.exoplayerDashInferredVersion)
            MapPutHelper.put(this, "EXOPLAYER_HLS_AVAILABLE", input.exoplayerHlsAvailable?.let { if (it) 1 else 0 })
            MapPutHelper.put(this, "EXOPLAYER_HLS_INFERRED_VERSION", input.exoplayerHlsInferredVersion)
            MapPutHelper.put(this, "KOTLIN_VERSION", input.kotlinVersion)
            MapPutHelper.put(this, "ANDROID_MIN_SDK", input.androidMinSdk)
            MapPutHelper.put(this, "APP_STANDBY_BUCKET", input.appStandbyBucket)
            MapPutHelper.put(this, "SDK_DATA_USAGE_INFO", input.sdkDataUsageInfo)
            // The connection id and start time are null whenever the result has no
            // deviceConnection, and that null is what MapPutHelper.put receives.
            MapPutHelper.put(this, "CONNECTION_ID", input.deviceConnection?.connectionId)
            MapPutHelper.put(this, "CONNECTION_START_TIME", input.deviceConnection?.startTime)
            MapPutHelper.put(this, "ACCESS_POINT_NAME", input.accessPointName)
            MapPutHelper.put(this, "SIM_CARRIER_ID", input.simCarrierId)
        }


    }

    override fun provideValue(): Any? {
        ConfigValueRegistry.flags
        // deviceInfoValue is converted with toInt before it is returned.
        return NumericFlags.instance.values().deviceInfoValue().toInt()
    }

}
