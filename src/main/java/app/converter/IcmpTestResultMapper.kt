/*
 * Maps an ICMP ping and traceroute result to and from a flat JSON object, with one key per
 * property on top of the base fields from AbstractJsonMapper. fromJson hands off to
 * parseIcmpTestResult, which reads every key and builds the result positionally. toJson writes the
 * same keys back from the result's properties. Any key that is added or renamed must change in
 * both methods and in the constructor argument order together.
 */
package app.converter

import app.result.IcmpTestResult
import app.json.JsonFieldReader
import org.json.JSONObject

class IcmpTestResultMapper : AbstractJsonMapper<IcmpTestResult>() {

    /**
     * parseIcmpTestResult is public, so callers can use it directly; this override only forwards
     * to it.
     */
    override fun fromJson(input: JSONObject): IcmpTestResult = parseIcmpTestResult(input)

    fun parseIcmpTestResult(jsonObject: JSONObject): IcmpTestResult {

        // Supplies resultId, taskId, taskName, timeOfResult, dataEndpoint and jobType, which the
        // constructor below takes in that order, unlike the order used by the other result classes
        // in this package.
        val result = readBaseFields(jsonObject)

        // ICMP_TEST_COUNT, ICMP_TEST_SIZE_BYTES and ICMP_TEST_PERIOD_MS hold packetCount,
        // packetSize and packetDelay, as toJson writes them.
        val icmpTestCount = JsonFieldReader.readInt("ICMP_TEST_COUNT", jsonObject)
        val icmpTestSizeBytes = JsonFieldReader.readInt("ICMP_TEST_SIZE_BYTES", jsonObject)
        val icmpTestPeriodMs = JsonFieldReader.readInt("ICMP_TEST_PERIOD_MS", jsonObject)
        // Read with org.json's getString instead of JsonFieldReader, so a missing
        // ICMP_TEST_ARGUMENTS throws JSONException and the whole parse fails.
        val icmpTestArguments = jsonObject.getString("ICMP_TEST_ARGUMENTS")
        val icmpTestStatus = JsonFieldReader.readInt("ICMP_TEST_STATUS", jsonObject)
        val icmpTestServer = JsonFieldReader.readString("ICMP_TEST_SERVER", jsonObject)

        // Latencies and the loss percentage are read as doubles, while counts, sizes and statuses
        // are read as ints.
        val icmpTestLatencyMin = JsonFieldReader.readDouble("ICMP_TEST_LATENCY_MIN", jsonObject)
        val icmpTestLatencyMax = JsonFieldReader.readDouble("ICMP_TEST_LATENCY_MAX", jsonObject)
        val icmpTestLatencyAverage = JsonFieldReader.readDouble("ICMP_TEST_LATENCY_AVERAGE", jsonObject)
        val icmpTestPacketSent = JsonFieldReader.readInt("ICMP_TEST_PACKET_SENT", jsonObject)
        // Stored under ICMP_TEST_PACKET_LOST; toJson writes the same key from packetsLost.
        val icmpTestPacketLoss = JsonFieldReader.readInt("ICMP_TEST_PACKET_LOST", jsonObject)
        val icmpTestPacketLossPercentage = JsonFieldReader.readDouble("ICMP_TEST_PACKET_LOST_PERCENTAGE", jsonObject)
        val icmpTestBytesSent = JsonFieldReader.readInt("ICMP_TEST_BYTES_SENT", jsonObject)

        // Traceroute status, node info and TTL are kept apart from the ping fields and map to
        // tracerouteTestStatus, tracerouteNodeInfo and tracerouteTtl.
        val icmpTracerouteStatus = JsonFieldReader.readInt("ICMP_TRACEROUTE_STATUS", jsonObject)
        val icmpTracerouteNodeInfo = JsonFieldReader.readString("ICMP_TRACEROUTE_NODE_INFO", jsonObject)
        val icmpTracerouteTtl = JsonFieldReader.readInt("ICMP_TRACEROUTE_TTL", jsonObject)

        // Only this key carries a KEY_ prefix, and toJson writes events under the same name, so
        // both must match exactly.
        val icmpTestEvents = JsonFieldReader.readString("KEY_ICMP_TEST_EVENTS", jsonObject)

        // These traceroute configuration values map to the tracerouteConfig properties written at
        // the end of toJson.
        val icmpTraceroutePktDelay = JsonFieldReader.readInt("ICMP_TRACEROUTE_CONFIG_PACKET_DELAY", jsonObject)
        val icmpTraceroutePktCount = JsonFieldReader.readInt("ICMP_TRACEROUTE_CONFIG_PACKET_COUNT", jsonObject)
        val icmpTracerouteMaxHopCount = JsonFieldReader.readInt("ICMP_TRACEROUTE_CONFIG_MAX_HOP_COUNT", jsonObject)
        val icmpTracerouteMaxNodeTimeout = JsonFieldReader.readInt("ICMP_TRACEROUTE_CONFIG_MAX_NODE_TIMEOUT", jsonObject)
        val icmpTracerouteIpMaskCount = JsonFieldReader.readInt("ICMP_TRACEROUTE_CONFIG_IP_MASK_COUNT", jsonObject)


        // Arguments are positional: base fields first, then the rest in order onto the properties
        // toJson reads. Max comes before min here, matching maxLatency and minLatency in
        // toJson, so the reads above are reordered on purpose.
        return IcmpTestResult(
            result.resultId,
            result.taskId,
            result.taskName,
            result.timeOfResult,
            result.dataEndpoint,
            result.jobType,
            icmpTestCount,
            icmpTestSizeBytes,
            icmpTestPeriodMs,
            icmpTestArguments,
            icmpTestStatus,
            icmpTestServer,
            icmpTestLatencyMax,
            icmpTestLatencyMin,
            icmpTestLatencyAverage,
            icmpTestPacketSent,
            icmpTestPacketLoss,
            icmpTestPacketLossPercentage,
            icmpTestBytesSent,
            icmpTracerouteStatus,
            icmpTracerouteNodeInfo,
            icmpTracerouteTtl,
            icmpTestEvents,
            icmpTraceroutePktDelay,
            icmpTraceroutePktCount,
            icmpTracerouteMaxHopCount,
            icmpTracerouteMaxNodeTimeout,
            icmpTracerouteIpMaskCount
        )
    }

    /**
     * Starts from the base fields written by AbstractJsonMapper, then adds each property under the
     * key fromJson reads, so toJson output can be fed back to fromJson key for key.
     */
    override fun toJson(icmpTestResult: IcmpTestResult): JSONObject {
        val jsonObject = super.toJson(icmpTestResult)

        JsonFieldReader.put(jsonObject, "ICMP_TEST_COUNT", icmpTestResult.packetCount)
        JsonFieldReader.put(jsonObject, "ICMP_TEST_SIZE_BYTES", icmpTestResult.packetSize)
        JsonFieldReader.put(jsonObject, "ICMP_TEST_PERIOD_MS", icmpTestResult.packetDelay)
        // fromJson reads this key with getString, so it must be present for the output to parse
        // back.
        JsonFieldReader.put(jsonObject, "ICMP_TEST_ARGUMENTS", icmpTestResult.arguments)
        JsonFieldReader.put(jsonObject, "ICMP_TEST_STATUS", icmpTestResult.testStatus)
        JsonFieldReader.put(jsonObject, "ICMP_TEST_SERVER", icmpTestResult.testServer)
        JsonFieldReader.put(jsonObject, "ICMP_TEST_LATENCY_MAX", icmpTestResult.maxLatency)
        JsonFieldReader.put(jsonObject, "ICMP_TEST_LATENCY_MIN", icmpTestResult.minLatency)
        JsonFieldReader.put(jsonObject, "ICMP_TEST_LATENCY_AVERAGE", icmpTestResult.avgLatency)
        JsonFieldReader.put(jsonObject, "ICMP_TEST_PACKET_SENT", icmpTestResult.packetsSent)
        JsonFieldReader.put(jsonObject, "ICMP_TEST_PACKET_LOST", icmpTestResult.packetsLost)
        JsonFieldReader.put(jsonObject, "ICMP_TEST_PACKET_LOST_PERCENTAGE", icmpTestResult.packetsLostPercentage)
        JsonFieldReader.put(jsonObject, "ICMP_TEST_BYTES_SENT", icmpTestResult.bytesSent)

        JsonFieldReader.put(jsonObject, "ICMP_TRACEROUTE_STATUS", icmpTestResult.tracerouteTestStatus)
        JsonFieldReader.put(jsonObject, "ICMP_TRACEROUTE_NODE_INFO", icmpTestResult.tracerouteNodeInfo)
        JsonFieldReader.put(jsonObject, "ICMP_TRACEROUTE_TTL", icmpTestResult.tracerouteTtl)

        JsonFieldReader.put(jsonObject, "KEY_ICMP_TEST_EVENTS", icmpTestResult.events)
        JsonFieldReader.put(jsonObject, "ICMP_TRACEROUTE_CONFIG_PACKET_DELAY", icmpTestResult.tracerouteConfigPacketDelay)
        JsonFieldReader.put(jsonObject, "ICMP_TRACEROUTE_CONFIG_PACKET_COUNT", icmpTestResult.tracerouteConfigPacketCount)
        JsonFieldReader.put(jsonObject, "ICMP_TRACEROUTE_CONFIG_MAX_HOP_COUNT", icmpTestResult.tracerouteConfigMaxHopCount)
        JsonFieldReader.put(jsonObject, "ICMP_TRACEROUTE_CONFIG_MAX_NODE_TIMEOUT", icmpTestResult.tracerouteConfigMaxNodeTimeout)
        JsonFieldReader.put(jsonObject, "ICMP_TRACEROUTE_CONFIG_IP_MASK_COUNT", icmpTestResult.tracerouteConfigIpMaskCount)

        // This is the same object returned by super.toJson, now holding every ICMP and traceroute
        // key.
        return jsonObject
    }
}
