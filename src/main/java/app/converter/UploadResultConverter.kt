/*
 * Converts UploadResult job results to and from JSONObject. toJson extends the base mapper's JSON
 * with the upload_ keys. parseUploadResult reads the base fields through readBaseFields, then the
 * upload keys, and passes everything positionally to the UploadResult constructor. fromJson only
 * delegates to that companion parser, which can be used without an instance.
 */
package app.converter

import app.job.JobResult
import app.result.UploadResult
import org.json.JSONObject
import app.json.JsonFieldReader

class UploadResultConverter : AbstractJsonMapper<JobResult>() {

    fun toJson(input: UploadResult): JSONObject {
        // The base mapper's JSON comes first, and the upload keys are added to that same object.
        return super.toJson(input).apply {
            put("upload_time_response", input.timeResponse)
            put("upload_speed", input.speed)
            put("trimmed_upload_speed", input.trimmedSpeed)
            put("upload_file_size", input.fileSize)
            // Fields written with JsonFieldReader.put are read back with its nullable reads. Every other key is
            // read with get*, which throws JSONException when the key is absent.
            JsonFieldReader.put(this, "upload_last_time", input.lastTime)
            JsonFieldReader.put(this, "upload_file_sizes", input.fileSizes)
            JsonFieldReader.put(this, "upload_times", input.times)
            put("upload_ip", input.ip)
            put("upload_host", input.host)
            put("upload_thread_count", input.threadCount)
            put("upload_cdn_name", input.cdnName)
            put("upload_unreliability", input.unreliability)
            JsonFieldReader.put(this, "upload_events", input.events)
            put("upload_monitor_type", input.monitorType)
            put("upload_speed_buffer", input.speedBuffer)
            put("upload_trimmed_speed_buffer", input.trimmedSpeedBuffer)
            put("upload_test_duration", input.testDuration)
        }
    }

    /**
     * Throws ClassCastException for any JobResult that is not an UploadResult.
     */
    override fun toJson(jobResult: JobResult): JSONObject = toJson(jobResult as UploadResult)

    override fun fromJson(input: JSONObject): UploadResult = parseUploadResult(input)

    companion object {
        fun parseUploadResult(input: JSONObject): UploadResult {
            val base = readBaseFields(input)
            // Arguments are positional and follow UploadResult's constructor order, which here
            // matches toJson's write order key for key. Swapping two keys of the same type, such
            // as upload_speed_buffer and upload_trimmed_speed_buffer, would still compile but
            // would silently exchange their values.
            return UploadResult(
                base.resultId, base.taskId, base.taskName, base.jobType, base.dataEndpoint,
                base.timeOfResult, input.getLong("upload_time_response"), input.getLong("upload_speed"),
                input.getLong("trimmed_upload_speed"), input.getLong("upload_file_size"),
                JsonFieldReader.readLong("upload_last_time", input),
                JsonFieldReader.readString("upload_file_sizes", input),
                JsonFieldReader.readString("upload_times", input),
                input.getString("upload_ip"), input.getString("upload_host"),
                input.getInt("upload_thread_count"), input.getString("upload_cdn_name"),
                input.getInt("upload_unreliability"),
                JsonFieldReader.readString("upload_events", input), input.getInt("upload_monitor_type"),
                input.getLong("upload_speed_buffer"), input.getLong("upload_trimmed_speed_buffer"),
                input.getLong("upload_test_duration")
            )
        }
    }
}
