package app.result

/**
 * A speed-test measurement's summary: its server and type, the trimmed speed, the median, minimum
 * and maximum of its samples, their count and formatted list, the share of positive samples and
 * the samples as JSON.
 */
data class ThroughputResult(
    val serverName: String,
    val serverUrl: String,
    val type: String,
    val speed: Float,
    val median: Float,
    val min: Int,
    val max: Int,
    val count: Int,
    val formatted: String,
    val details: String,
    val effectiveRatio: Float,
    val resultsJson: String,
)
