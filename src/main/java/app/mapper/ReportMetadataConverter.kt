/*
 * Flattens a ReflectionResult into a map of twelve report-metadata keys, returns the
 * report-metadata value from the ReportFlags supplier, and passes listener removal on to a
 * LocationClient. None of the three methods touches instance state, so INSTANCE and ALTERNATE
 * behave the same.
 */
package app.mapper

import common.CollectionConstants
import common.ConfigValueProvider
import app.converter.JobResultToJsonMapper
import flags.ReportFlags
import com.google.android.gms.common.api.internal.ListenerHolder
import com.google.android.gms.tasks.TaskCompletionSource
import location.internal.LocationClient
import location.internal.RequestDispatcher
import app.result.ReflectionResult

class ReportMetadataConverter : JobResultToJsonMapper<Any?, Any?>, ConfigValueProvider, RequestDispatcher {

    override fun map(input: Any?): Any? {
        input as ReflectionResult
        // Plain HashMap.put stores every key even when its value is null, so all twelve keys are
        // always present in the result.
        return HashMap<String, Any?>().apply {
            put("TIME", input.timeOfResult)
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
            put("REFLECTION", input.reflection)
        }
    }

    override fun get(): Any? {
        // Reads the shared list; the value itself is not used
        CollectionConstants.VALUES
        // The supplier's current value is fetched on every call; nothing is cached here.
        return ReportFlags.INSTANCE.supplier.get().reportMetadataValue()
    }

    override fun dispatch(
        client: LocationClient,
        key: ListenerHolder.ListenerKey<*>,
        enabled: Boolean,
        completion: TaskCompletionSource<Boolean>
    ) {
        // All arguments are forwarded unchanged; whether and how completion gets settled is up to
        // removeListener.
        client.removeListener(key, enabled, completion)
    }

    companion object {
        @JvmField
        val INSTANCE = ReportMetadataConverter()

        @JvmField
        val ALTERNATE = ReportMetadataConverter()
    }
}
