package app.network

/** Watches the device's connectivity for the speed test view model. */
interface ConnectivityMonitor
