/*
 * Writes and reads a PublicIpResult, which adds one optional key, PUBLIC_IP, to the base fields.
 */
package app.converter

import app.json.JsonFieldReader
import app.result.PublicIpResult
import org.json.JSONObject

/** JSON mapper for [PublicIpResult]. */
class PublicIpResultMapper : AbstractJsonMapper<PublicIpResult>() {
    /**
     * also returns the base object itself, with PUBLIC_IP added through JsonFieldReader.
     */
    override fun toJson(input: PublicIpResult): JSONObject =
        super.toJson(input).also { JsonFieldReader.put(it, "PUBLIC_IP", input.publicIp) }

    /**
     * PUBLIC_IP is read with the same helper family that wrote it, so the value can be missing
     * without throwing.
     */
    override fun fromJson(input: JSONObject): PublicIpResult = readBaseFields(input).let {
        PublicIpResult(it.resultId, it.taskId, it.taskName, it.jobType, it.dataEndpoint, it.timeOfResult,
            JsonFieldReader.readString("PUBLIC_IP", input))
    }
}
