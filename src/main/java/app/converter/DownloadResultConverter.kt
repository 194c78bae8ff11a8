/*
 * Converts DownloadResult job results to and from JSONObject for the AbstractJsonMapper contract.
 * toJson starts from the JSON the base mapper's toJson builds and adds the download_ keys to it.
 * Parsing reads the base fields through readBaseFields, then the download keys, and passes them
 * all positionally to the DownloadResult constructor. fromJson only delegates to the companion
 * parser, which needs no converter instance.
 */
package app.converter

import app.job.JobResult
import app.result.DownloadResult
import org.json.JSONObject
import app.json.JsonFieldReader

class DownloadResultConverter : AbstractJsonMapper<JobResult>() {

    fun toJson(input: DownloadResult): JSONObject {
        // Every key is written with plain put. org.json removes a key when the value passed is
        // null, so a null field is written as no key at all.
        return super.toJson(input).apply {
            put("download_speed", input.speed)
            put("trimmed_download_speed", input.trimmedSpeed)
            put("download_file_size", input.fileSize)
            put("download_last_time", input.lastTime)
            put("download_file_sizes", input.fileSizes)
            put("download_times", input.times)
            put("download_cdn_name", input.cdnName)
            put("download_ip", input.ip)
            put("download_host", input.host)
            put("download_thread_count", input.threadCount)
            put("download_unreliability", input.unreliability)
            put("download_events", input.events)
            put("download_time_response", input.timeResponse)
            put("download_test_duration", input.testDuration)
        }
    }

    /**
     * Throws ClassCastException for any JobResult that is not a DownloadResult.
     */
    override fun toJson(jobResult: JobResult): JSONObject = toJson(jobResult as DownloadResult)

    override fun fromJson(input: JSONObject): DownloadResult = parseDownloadResult(input)

    companion object {
        // download_last_time, download_file_sizes, download_times and download_events are read
        // with JsonFieldReader's nullable reads, so their absence does not throw. All other keys use get*.
        fun parseDownloadResult(input: JSONObject): DownloadResult {
            val base = readBaseFields(input)
            // Arguments are positional, so download_time_response comes right after the base
            // fields here, even though toJson writes it last but one.
            return DownloadResult(
                base.resultId, base.taskId, base.taskName, base.jobType, base.dataEndpoint,
                base.timeOfResult, input.getLong("download_time_response"), input.getLong("download_speed"),
                input.getLong("trimmed_download_speed"), input.getLong("download_file_size"),
                JsonFieldReader.readLong("download_last_time", input),
                JsonFieldReader.readString("download_file_sizes", input),
                JsonFieldReader.readString("download_times", input), input.getString("download_cdn_name"),
                input.getString("download_ip"), input.getString("download_host"), input.getInt("download_thread_count"),
                input.getInt("download_unreliability"), JsonFieldReader.readString("download_events", input),
                input.getLong("download_test_duration")
            )
        }
    }
}
