package config

/** The throughput tests a job may run. */
data class ThroughputTestConfig(val items: List<Any> = emptyList())
