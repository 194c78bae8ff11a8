/*
 * Converts reflection results to and from JSON objects. Writing casts the job result to
 * ReflectionResult and lets the base mapper write the shared fields. It then adds TIME plus the
 * version, cohort, config and reflection keys. Reading pulls the shared fields through
 * readBaseFields and the rest with the strict org.json getters. reverseMap goes through the
 * companion, so both ways of reading use the same keys.
 */
package app.converter

import app.job.JobResult
import app.result.ReflectionResult
import org.json.JSONObject

class ReflectionResultMapper : AbstractJsonMapper<JobResult>() {

    companion object {
        /**
         * Every extra key is required: getString, getInt and getLong throw JSONException when a
         * key is missing or cannot be converted. The arguments are positional, so their order must
         * match the ReflectionResult constructor.
         */
        fun fromJson(input: JSONObject): ReflectionResult {
            val coreData = readBaseFields(input)
            return ReflectionResult(
                coreData.resultId,
                coreData.taskId,
                coreData.taskName,
                coreData.jobType,
                coreData.dataEndpoint,
                coreData.timeOfResult,
                input.getString("APP_VRS_CODE"),
                input.getString("DC_VRS_CODE"),
                input.getInt("DB_VRS_CODE"),
                input.getString("ANDROID_VRS"),
                input.getString("ANDROID_SDK"),
                input.getLong("CLIENT_VRS_CODE"),
                input.getString("COHORT_ID"),
                input.getInt("REPORT_CONFIG_REVISION"),
                input.getInt("REPORT_CONFIG_ID"),
                input.getString("CONFIG_HASH"),
                input.getString("REFLECTION")
            )
        }
    }

    override fun toJson(item: JobResult): JSONObject {
        // Any other JobResult subtype fails here with ClassCastException.
        val reflectionResult = item as ReflectionResult
        return super.toJson(reflectionResult)
            .put("TIME", reflectionResult.timeOfResult)
            .put("APP_VRS_CODE", reflectionResult.appVersionCode)
            .put("DC_VRS_CODE", reflectionResult.dcVersionCode)
            .put("DB_VRS_CODE", reflectionResult.dbVersionCode)
            .put("ANDROID_VRS", reflectionResult.androidVersion)
            .put("ANDROID_SDK", reflectionResult.androidSdk)
            .put("CLIENT_VRS_CODE", reflectionResult.clientVersionCode)
            .put("COHORT_ID", reflectionResult.cohortId)
            .put("REPORT_CONFIG_REVISION", reflectionResult.reportConfigRevision)
            .put("REPORT_CONFIG_ID", reflectionResult.reportConfigId)
            .put("CONFIG_HASH", reflectionResult.configHash)
            .put("REFLECTION", reflectionResult.reflection)
    }

    override fun reverseMap(item: JSONObject): JobResult = Companion.fromJson(item)
}
