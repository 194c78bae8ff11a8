package app.network

/**
 * The HTTP download test: the file's URL (https gives TLS), its threads, its time budget, the
 * bytes after which it stops (0: none) and the samples it takes at most.
 */
data class DownloadTestConfig(
    val url: String = "",
    val threads: Int = 3,
    val budgetMillis: Long = 10_000,
    val bytesThreshold: Int = 0,
    val maxSamples: Int = 500,
)
