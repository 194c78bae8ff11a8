package testconfig

/** A measurement server and where it stands. */
data class ServerLocation(val latitude: Double, val longitude: Double, val host: String)
