/*
 * Reads a ThroughputServerResponseResult back. The base fields are required, but every other field
 * uses an opt method, so a missing key gives a default and never an exception. Numbers default to
 * zero and booleans to false. The string fields are checked with has() first, so a missing key
 * gives null, not the empty string that optString returns.
 */
package app.converter

import app.result.ThroughputServerResponseResult
import org.json.JSONObject

/** JSON mapper for the UDP server-response test's [ThroughputServerResponseResult]. */
class ThroughputServerResponseResultMapper : AbstractJsonMapper<ThroughputServerResponseResult>() {
    /**
     * For example, JSON with no "url" or "jitter" key gives url null and jitter 0.0. A key holding
     * a JSON null still passes has(), so optString turns it into a string instead of null.
     */
    override fun fromJson(input: JSONObject): ThroughputServerResponseResult = readBaseFields(input).let {
        ThroughputServerResponseResult(
            it.resultId, it.taskId, it.taskName, it.timeOfResult, it.dataEndpoint, it.jobType,
            input.optInt("error_code"), input.optDouble("min_latency", 0.0), input.optDouble("max_latency", 0.0),
            input.optDouble("avg_latency", 0.0), input.optDouble("jitter", 0.0), input.optLong("total_data_received"),
            input.optLong("total_data_sent"), input.optDouble("overall_mean_throughput", 0.0),
            input.optDouble("overall_max_throughput", 0.0), input.optLong("overall_time_taken"),
            input.optInt("overall_num_failures"), input.optString("url").takeIf { input.has("url") },
            input.optInt("packets_sent"), input.optInt("packets_received"), input.optInt("packets_lost"),
            input.optInt("status"), input.optBoolean("is_success"),
            input.optString("target_inet_address").takeIf { input.has("target_inet_address") },
            input.optInt("dns_latency"), input.optBoolean("in_burst_method"),
            input.optString("events").takeIf { input.has("events") },
        )
    }
}
