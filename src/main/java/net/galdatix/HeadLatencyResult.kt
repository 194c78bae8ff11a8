/*
 * Holds one HEAD latency measurement and converts it to a JSON object with snake_case keys. After
 * a failed request, responseCode and latencyMs are 0 and exception holds the error text.
 */
package net.galdatix

import app.json.JsonFieldReader
import org.json.JSONObject

data class HeadLatencyResult(
    val url: String,
    val location: String?,
    val endpointType: Int,
    val responseCode: Int,
    val latencyMs: Long,
    val exception: String?
) {
    fun toJson(): JSONObject = JSONObject().apply {
        JsonFieldReader.put(this, "url", url)
        JsonFieldReader.put(this, "location", location)
        JsonFieldReader.put(this, "endpoint_type", endpointType)
        JsonFieldReader.put(this, "response_code", responseCode)
        JsonFieldReader.put(this, "latency_ms", latencyMs)
        JsonFieldReader.put(this, "exception", exception)
    }

    /**
     * The text uses the name HttpHeadLatencyTestResult, not the class name.
     */
    override fun toString(): String =
        "HttpHeadLatencyTestResult(url=$url, location=$location, endpointType=$endpointType, " +
            "responseCode=$responseCode, latencyMs=$latencyMs, exception=$exception)"
}
