package app.mapper

import app.converter.JobResultToJsonMapper
import app.result.DailyResult
import app.util.NumericFlags
import app.core.MapPutHelper as c_2
import flags.ConfigValueProvider
import flags.ConfigValueRegistry

object DeviceInfoMapper : JobResultToJsonMapper<Any, Any>, ConfigValueProvider {
    override fun map(
        input: Any
    ): Any {
        // The cast throws ClassCastException for anything other than a DailyResult.
        input as DailyResult
        // These fixed keys are always present in the map, even when a value is null.
        // NETWORK_ROAMING is stored as 1 or 0 rather than a Boolean.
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
            // Unlike the fixed keys above, the remaining fields all go through c_2.b.
            c_2.b(this, "PM_READ_PHONE_STATE", input.pmReadPhoneState)
            c_2.b(this, "PM_READ_BASIC_PHONE_STATE", input.pmReadBasicPhoneState)
            c_2.b(this, "PM_ACCESS_FINE_LOCATION", input.pmAccessFineLocation)
            c_2.b(this, "PM_ACCESS_COARSE_LOCATION", input.pmAccessCoarseLocation)
            c_2.b(this, "PM_ACCESS_BACKGROUND_LOCATION", input.pmAccessBackgroundLocation)
            c_2.b(this, "EXOPLAYER_VERSION", input.exoplayerVersion)
            // A nullable Boolean becomes 1 or 0. A null stays null instead of turning into 0.
            c_2.b(this, "EXOPLAYER_DASH_AVAILABLE", input.exoplayerDashAvailable?.let { if (it) 1 else 0 })
            c_2.b(this, "EXOPLAYER_DASH_INFERRED_VERSION", input.exoplayerDashInferredVersion)
            c_2.b(this, "EXOPLAYER_HLS_AVAILABLE", input.exoplayerHlsAvailable?.let { if (it) 1 else 0 })
            c_2.b(this, "EXOPLAYER_HLS_INFERRED_VERSION", input.exoplayerHlsInferredVersion)
            c_2.b(this, "KOTLIN_VERSION", input.kotlinVersion)
            c_2.b(this, "ANDROID_MIN_SDK", input.androidMinSdk)
            c_2.b(this, "APP_STANDBY_BUCKET", input.appStandbyBucket)
            c_2.b(this, "SDK_DATA_USAGE_INFO", input.sdkDataUsageInfo)
            // Both connection fields are null when deviceConnection is null.
            c_2.b(this, "CONNECTION_ID", input.deviceConnection?.connectionId)
            c_2.b(this, "CONNECTION_START_TIME", input.deviceConnection?.startTime)
            c_2.b(this, "ACCESS_POINT_NAME", input.accessPointName)
            c_2.b(this, "SIM_CARRIER_ID", input.simCarrierId)
        }


    }

    override fun provideValue(): Any? {
        ConfigValueRegistry.flags
        return NumericFlags.instance.values().deviceInfoValue().toInt()
    }

}
