package serverresponse

import testconfig.ServerLocation

/**
 * The server-response test's settings: the servers to pick the nearest from, the host used
 * without one, and the probes (count, size in bytes, delay between them and the test's duration,
 * both in milliseconds).
 */
data class ServerResponseTestConfig(
    val servers: List<ServerLocation>? = null,
    val defaultHost: String = "",
    val packetCount: Int = 20,
    val packetSize: Int = 64,
    val packetDelay: Long = 50,
    val testDuration: Long = 5000,
)
