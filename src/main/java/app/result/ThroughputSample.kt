package app.result

/** One sample of a throughput test: the bytes moved by a time since the test's start. */
data class ThroughputSample(val timeMillis: Long, val bytes: Long)
