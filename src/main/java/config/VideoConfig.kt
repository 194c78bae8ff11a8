/*
 * Immutable settings for the video test, with a default for every field. An empty VideoConfig() is
 * therefore a complete configuration, and copy changes single values. The nested PlayerConfig
 * carries the values for adaptive track selection, and by default both buffer bounds are the same
 * 50000 ms.
 */
package config

/**
 * The video test's settings: the streams to choose from (each with its probability in percent),
 * the phases' time limits and the player's buffer sizes in ms, and where the platforms' URLs are
 * resolved.
 */
data class VideoConfig(
    val items: List<Item> = emptyList(),
    val testLength: Long = 20_000,
    val globalTimeout: Long = 60_000,
    val initialisationTimeout: Long = 20_000,
    val bufferingTimeout: Long = 20_000,
    val seekingTimeout: Long = 10_000,
    val videoInfoRequestTimeout: Long = 5_000,
    val isAdaptive: Boolean = true,
    val streamType: Int = 0,
    val urlFormat: String? = null,
    val baseResourceUrl: String = "",
    val videoInfoResponsePath: String = "",
    val videoInfoEndpoint: String = "",
    val streamInfo: String = "",
    val remoteUrlEndpoint: String = "",
    val minBufferMs: Int = 50_000,
    val maxBufferMs: Int = 50_000,
    val bufferForPlaybackMs: Int = 2_500,
    val bufferForPlaybackAfterRebufferMs: Int = 5_000,
    val exoPlayerConfig: PlayerConfig = PlayerConfig(),
) {
    /**
     * One candidate stream. Only probability, platform and resource must be given.
     * ignoreScreenResolutionProbability defaults to -1, which is below any percentage.
     */
    data class Item(
        val probability: Int,
        val platform: String,
        val resource: String,
        val quality: String = "",
        val videoSource: String = "",
        val ignoreScreenResolutionProbability: Int = -1,
    )
}
