package config

import speedtest.TestProfile

/**
 * A throughput download: the size, the server's URL (the size's file name is appended), the
 * test's longest duration, and a byte limit after which it stops (0: none).
 */
data class DownloadConfig(
    val profile: TestProfile,
    val url: String,
    val testDurationMs: Long,
    val bandwidthLimit: Long = 0,
)
