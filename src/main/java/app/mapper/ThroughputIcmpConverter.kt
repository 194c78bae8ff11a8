/*
 * Flattens an IcmpTestResult into a map of ICMP throughput and traceroute keys, and returns the
 * ICMP value from the IcmpFlags supplier. The object also holds standalone helpers that share no
 * state with the mapping: a child-view search, a coroutine starter that reports start-up failures
 * to its continuation, and a UTF-8 byte check.
 */
package app.mapper

import android.view.View
import android.view.ViewGroup
import common.CollectionConstants
import common.ConfigValueProvider
import app.converter.JobResultToJsonMapper
import app.core.MapPutHelper
import flags.IcmpFlags
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.internal.resumeCancellableWith
import app.result.IcmpTestResult

object ThroughputIcmpConverter : JobResultToJsonMapper<Any?, Any?>, ConfigValueProvider {

    /** Looks up [id] in each direct child of [view]; returns the first match or null. */
    @JvmStatic
    fun findViewInChildren(view: View?, id: Int): View? {
        // Null and any view that is not a group give null at once.
        if (view !is ViewGroup) {
            return null
        }
        val childCount = view.childCount
        for (index in 0 until childCount) {
            // findViewById checks the child itself and its whole subtree, so the parent is never
            // matched and the first child in index order whose subtree holds the id wins.
            val found = view.getChildAt(index).findViewById<View>(id)
            if (found != null) {
                return found
            }
        }
        return null
    }

    /**
     * Creates a coroutine from function with receiver as its receiver and continuation as its
     * completion, intercepts it through the interceptor in the continuation's context, then starts
     * it by resuming with Unit.
     */
    @JvmStatic
    @OptIn(InternalCoroutinesApi::class)
    fun startCoroutineCancellable(
        function: suspend Any?.() -> Any?,
        receiver: Any?,
        continuation: Continuation<Any?>
    ) {
        try {
            val intercepted = function.createCoroutineUnintercepted(receiver, continuation).intercepted()
            intercepted.resumeCancellableWith(Result.success(Unit), null)
        } catch (e: Throwable) {
            // A failure while creating or starting is reported to continuation and then rethrown,
            // so both the waiting code and the caller see it.
            continuation.resumeWith(Result.failure(e))
            throw e
        }
    }

    override fun map(input: Any?): Any? {
        input as IcmpTestResult
        return HashMap<String, Any?>().apply {
            // Configuration comes first, then measured results, then traceroute status and events,
            // then traceroute configuration; the order only aids reading, since the target is a
            // HashMap.
            MapPutHelper.put(this, "THROUGHPUT_ICMP_CONFIG_PACKET_COUNT", input.packetCount)
            MapPutHelper.put(this, "THROUGHPUT_ICMP_CONFIG_PACKET_SIZE", input.packetSize)
            MapPutHelper.put(this, "THROUGHPUT_ICMP_CONFIG_PACKET_DELAY", input.packetDelay)
            MapPutHelper.put(this, "THROUGHPUT_ICMP_CONFIG_ARGUMENTS", input.arguments)

            MapPutHelper.put(this, "THROUGHPUT_ICMP_MAX_LATENCY", input.maxLatency)
            MapPutHelper.put(this, "THROUGHPUT_ICMP_MIN_LATENCY", input.minLatency)
            MapPutHelper.put(this, "THROUGHPUT_ICMP_AVG_LATENCY", input.avgLatency)
            MapPutHelper.put(this, "THROUGHPUT_ICMP_PACKETS_SENT", input.packetsSent)
            MapPutHelper.put(this, "THROUGHPUT_ICMP_PACKETS_LOST", input.packetsLost)
            MapPutHelper.put(this, "THROUGHPUT_ICMP_PACKETS_LOST_PERCENTAGE", input.packetsLostPercentage)
            MapPutHelper.put(this, "THROUGHPUT_ICMP_BYTES_SENT", input.bytesSent)
            MapPutHelper.put(this, "THROUGHPUT_ICMP_TEST_STATUS", input.testStatus)
            MapPutHelper.put(this, "THROUGHPUT_ICMP_TEST_SERVER", input.testServer)

            MapPutHelper.put(this, "THROUGHPUT_ICMP_TRACEROUTE_TEST_STATUS", input.tracerouteTestStatus)
            MapPutHelper.put(this, "THROUGHPUT_ICMP_TRACEROUTE_NODE_INFO", input.tracerouteNodeInfo)
            MapPutHelper.put(this, "THROUGHPUT_ICMP_TRACEROUTE_TTL", input.tracerouteTtl)
            MapPutHelper.put(this, "THROUGHPUT_ICMP_EVENTS", input.events)

            MapPutHelper.put(this, "THROUGHPUT_ICMP_TRACEROUTE_CONFIG_PACKET_DELAY", input.tracerouteConfigPacketDelay)
            MapPutHelper.put(this, "THROUGHPUT_ICMP_TRACEROUTE_CONFIG_PACKET_COUNT", input.tracerouteConfigPacketCount)
            MapPutHelper.put(this, "THROUGHPUT_ICMP_TRACEROUTE_CONFIG_MAX_HOP_COUNT", input.tracerouteConfigMaxHopCount)
            MapPutHelper.put(this, "THROUGHPUT_ICMP_TRACEROUTE_CONFIG_MAX_NODE_TIMEOUT", input.tracerouteConfigMaxNodeTimeout)
            // Twenty-two keys are written in all; whether a null value is stored is up to
            // MapPutHelper.
            MapPutHelper.put(this, "THROUGHPUT_ICMP_TRACEROUTE_CONFIG_IP_MASK_COUNT", input.tracerouteConfigIpMaskCount)
        }
    }

    override fun get(): Any? {
        // Reads the shared list; the value itself is not used
        CollectionConstants.VALUES
        // The supplier's value is fetched fresh on each call.
        return IcmpFlags.INSTANCE.supplier.get().icmpValue()
    }

    /** True unless [b] is a UTF-8 continuation byte (0x80..0xBF). */
    @JvmStatic
    fun isNotTrailingByte(b: Byte): Boolean = b > -65
}
