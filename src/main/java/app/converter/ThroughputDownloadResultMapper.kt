/*
 * Converts throughput download results to and from JSON objects. Writing casts to
 * ThroughputDownloadResult and lets the base mapper write the shared fields. It then puts the
 * speeds, size, status and timing numbers directly and writes the text fields through
 * JsonFieldReader.put. Reading takes the shared fields from readBaseFields, the numbers with the
 * strict org.json getters and the text fields through JsonFieldReader.readString. reverseMap
 * routes through the same companion function.
 */
package app.converter

import app.json.JsonFieldReader
import app.result.ThroughputDownloadResult
import app.job.JobResult
import org.json.JSONObject

class ThroughputDownloadResultMapper : AbstractJsonMapper<JobResult>() {
    companion object {
        /**
         * Numeric keys are required: getDouble, getLong and getInt throw JSONException when a key
         * is missing or not a number. The arguments are positional, so their order, with
         * timeOfResult before dataEndpoint here, must follow the ThroughputDownloadResult
         * constructor.
         */
        fun fromJson(jsonObject: JSONObject): ThroughputDownloadResult {
            val coreData = readBaseFields(jsonObject)

            return ThroughputDownloadResult(
                coreData.resultId,
                coreData.taskId,
                coreData.taskName,
                coreData.timeOfResult,
                coreData.dataEndpoint,
                coreData.jobType,
                jsonObject.getDouble("THROUGHPUT_DOWNLOAD_SPEED"),
                jsonObject.getDouble("THROUGHPUT_DOWNLOAD_SPEED_TEST_BYTES_ONLY"),
                JsonFieldReader.readString("THROUGHPUT_DOWNLOAD_TEST_SERVER", jsonObject),
                JsonFieldReader.readString("THROUGHPUT_DOWNLOAD_AWS_DIAGNOSTIC", jsonObject),
                jsonObject.getLong("THROUGHPUT_DOWNLOAD_TEST_SIZE"),
                jsonObject.getInt("THROUGHPUT_DOWNLOAD_TEST_STATUS"),
                jsonObject.getInt("THROUGHPUT_DOWNLOAD_DNS_LOOKUP_TIME"),
                jsonObject.getInt("THROUGHPUT_DOWNLOAD_TTFA"),
                jsonObject.getInt("THROUGHPUT_DOWNLOAD_TTFB"),
                JsonFieldReader.readString("THROUGHPUT_DOWNLOAD_AWS_EDGE_LOCATION", jsonObject),
                JsonFieldReader.readString("THROUGHPUT_DOWNLOAD_AWS_X_CACHE", jsonObject),
                JsonFieldReader.readString("THROUGHPUT_DOWNLOAD_TIMES", jsonObject),
                JsonFieldReader.readString("THROUGHPUT_DOWNLOAD_CUMULATIVE_BYTES", jsonObject),
                JsonFieldReader.readString("THROUGHPUT_DOWNLOAD_EVENTS", jsonObject),
            )
        }
    }

    override fun toJson(item: JobResult): JSONObject {
        // Fails with ClassCastException for any other JobResult type.
        val result = item as ThroughputDownloadResult

        return super.toJson(result)
            .put("THROUGHPUT_DOWNLOAD_SPEED", result.speed)
            .put(
                "THROUGHPUT_DOWNLOAD_SPEED_TEST_BYTES_ONLY",
                result.speedTestBytesOnly
            )
            .also { JsonFieldReader.put(it, "THROUGHPUT_DOWNLOAD_TEST_SERVER", result.testServer) }
            .also { JsonFieldReader.put(it, "THROUGHPUT_DOWNLOAD_AWS_DIAGNOSTIC", result.awsDiagnostic) }
            .put("THROUGHPUT_DOWNLOAD_TEST_SIZE", result.testSize)
            .put("THROUGHPUT_DOWNLOAD_TEST_STATUS", result.testStatus)
            .put("THROUGHPUT_DOWNLOAD_DNS_LOOKUP_TIME", result.dnsLookupTime)
            .put("THROUGHPUT_DOWNLOAD_TTFA", result.ttfa)
            .put("THROUGHPUT_DOWNLOAD_TTFB", result.ttfb)
            .also { JsonFieldReader.put(it, "THROUGHPUT_DOWNLOAD_AWS_EDGE_LOCATION", result.awsEdgeLocation) }
            .also { JsonFieldReader.put(it, "THROUGHPUT_DOWNLOAD_AWS_X_CACHE", result.awsXCache) }
            .also { JsonFieldReader.put(it, "THROUGHPUT_DOWNLOAD_TIMES", result.times) }
            .also { JsonFieldReader.put(it, "THROUGHPUT_DOWNLOAD_CUMULATIVE_BYTES", result.cumulativeBytes) }
            .also { JsonFieldReader.put(it, "THROUGHPUT_DOWNLOAD_EVENTS", result.events) }
    }

    override fun reverseMap(item: JSONObject): JobResult = Companion.fromJson(item)
}
