package net.galdatix

/** A server whose HTTP HEAD latency is measured: its URL, where it stands and its kind. */
data class HeadLatencyEndpoint(val url: String, val location: String?, val endpointType: Int)
