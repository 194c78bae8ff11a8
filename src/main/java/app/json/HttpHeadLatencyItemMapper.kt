/*
 * Converts a single HEAD latency result in both directions; writing to JSON is left to the result
 * itself.
 */
package app.json

import net.galdatix.HeadLatencyResult
import org.json.JSONObject

/** One HTTP HEAD latency to and from the JSON that [HeadLatencyResult.toJson] writes. */
class HttpHeadLatencyItemMapper {
    fun toJson(input: HeadLatencyResult): JSONObject = input.toJson()

    /**
     * fromJson throws if url, endpoint_type, response_code or latency_ms is missing. location and
     * exception become null when they are absent or null.
     */
    fun fromJson(input: JSONObject): HeadLatencyResult = HeadLatencyResult(
        input.getString("url"),
        JsonFieldReader.readString("location", input),
        input.getInt("endpoint_type"),
        input.getInt("response_code"),
        input.getLong("latency_ms"),
        JsonFieldReader.readString("exception", input),
    )
}
