package app.location

/** Gives the device's location to the speed test view model. */
interface LocationSource
