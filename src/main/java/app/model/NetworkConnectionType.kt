package app.model

/** The kind of network the device is connected through. */
enum class NetworkConnectionType { NONE, WIFI, MOBILE }
