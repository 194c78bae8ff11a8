package testconfig

/** The settings of one video test run: the chosen stream and the phases' time limits in ms. */
data class VideoTestConfig(
    val probability: Int,
    val platform: String,
    val resource: String,
    val quality: String,
    val testLength: Long,
    val globalTimeoutMs: Long,
    val initialisationTimeoutMs: Long,
    val bufferingTimeoutMs: Long,
    val seekingTimeoutMs: Long,
    val videoInfoRequestTimeoutMs: Long,
    val isAdaptive: Boolean,
    val streamType: Int,
    val videoSource: String,
    val ignoreScreenResolutionProbability: Int,
)
