/*
 * Turns a job result into its stored JSON text and back. The mapper is chosen by job type, through
 * JobType.fromName and the registry's mapper for that type. Writing uses the result's own jobType.
 * Reading first parses the text, then takes the type from the job_type key that writeBaseFields
 * stored. VIDEO and NEW_VIDEO share one mapper, and a type with no mapper gives null in both
 * directions, so it is neither stored nor restored.
 */
package app.converter

import app.job.JobResult
import app.throughput.JobType
import org.json.JSONObject

/**
 * A job result to and from its stored JSON text, through the registry's mapper for the result's
 * job type. Types without a result mapper give null both ways.
 */
class JobResultMapper(private val mappers: JobResultMappers) : Converter<JobResult?, String?> {

    /**
     * A null input, or a type without a mapper, returns null before any JSON is built.
     */
    override fun convertForward(input: JobResult?): String? {
        val mapper = input?.let { mapperFor(it.jobType) } ?: return null
        // The mapper was chosen by this result's own job type, so it is taken to accept this
        // result's class.
        @Suppress("UNCHECKED_CAST")
        return (mapper as AbstractJsonMapper<JobResult>).toJson(input).toString()
    }

    /**
     * Malformed text makes the JSONObject constructor throw JSONException, and so does a missing
     * job_type key in getString; neither is caught here.
     */
    override fun convertBackward(input: String?): JobResult? {
        val json = input?.let { JSONObject(it) } ?: return null
        return mapperFor(json.getString(AbstractJsonMapper.JOB_TYPE))?.fromJson(json)
    }

    /**
     * The else branch covers every job type without an entry, so adding a result type needs both a
     * mapper in the registry and a branch here.
     */
    private fun mapperFor(jobType: String): AbstractJsonMapper<out JobResult>? = when (JobType.fromName(jobType)) {
        JobType.CORE -> mappers.coreResultMapper
        JobType.DAILY -> mappers.dailyResultMapper
        JobType.UDP -> mappers.udpProgressResultMapper
        JobType.LATENCY -> mappers.latencyResultMapper
        JobType.DOWNLOAD_SPEED -> mappers.downloadResultMapper
        JobType.UPLOAD_SPEED -> mappers.uploadResultMapper
        JobType.VIDEO, JobType.NEW_VIDEO -> mappers.videoResultMapper
        JobType.PUBLIC_IP -> mappers.publicIpResultMapper
        JobType.REFLECTION -> mappers.reflectionResultMapper
        JobType.TRACEROUTE -> mappers.tracerouteProgressResultMapper
        JobType.THROUGHPUT_DOWNLOAD -> mappers.throughputDownloadJobResultMapper
        JobType.THROUGHPUT_UPLOAD -> mappers.throughputUploadJobResultMapper
        JobType.THROUGHPUT_SERVER_RESPONSE -> mappers.throughputServerResponseJobResultMapper
        JobType.SCHEDULER_INFO -> mappers.schedulerInfoResultMapper
        JobType.FLUSH_CONNECTION_INFO -> mappers.flushConnectionInfoJobResultMapper
        JobType.THROUGHPUT_ICMP -> mappers.icmpJobResultMapper
        JobType.WIFI_SCAN -> mappers.wifiScanResultMapper
        JobType.CONNECTIVITY_ASSISTANT -> mappers.assistantJobResultMapper
        JobType.WIFI_INFORMATION_ELEMENTS -> mappers.wifiInformationElementsJobResultMapper
        JobType.HTTP_HEAD_LATENCY -> mappers.httpHeadLatencyJobResultMapper
        else -> null
    }
}
