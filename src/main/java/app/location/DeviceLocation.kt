package app.location

/** A location fix as the SDK keeps it: the Android Location's values and when it was received. */
data class DeviceLocation(
    val latitude: Double,
    val longitude: Double,
    val provider: String,
    val elapsedRealTimeMillis: Long,
    val receiveTime: Long,
    val utcTime: Long,
    val altitude: Double,
    val speed: Float,
    val bearing: Float,
    val accuracy: Float,
    val satelliteCount: Int,
    val isFromMockProvider: Boolean,
    val mslAltitudeMeters: Double?,
    val mslAltitudeAccuracyMeters: Float?,
    val altitudeAccuracyMeters: Float?,
)
