package model

/** The device report's location-settings section. */
data class LocationSettings(val locationEnabled: Boolean?)
