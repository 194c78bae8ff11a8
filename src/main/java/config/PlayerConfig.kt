package config

/** The player's adaptive track selection settings. */
data class PlayerConfig(
    @JvmField val minDurationForQualityIncreaseMs: Int = 10_000,
    @JvmField val maxDurationForQualityDecreaseMs: Int = 25_000,
    @JvmField val minDurationToRetainAfterDiscardMs: Int = 25_000,
    @JvmField val bandwidthFraction: Float = 0.7f,
    @JvmField val ignoreDeviceScreenResolution: Boolean = false,
)
