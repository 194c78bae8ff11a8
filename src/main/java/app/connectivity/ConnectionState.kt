package app.connectivity

/** Whether the device is connected over a given transport. */
enum class ConnectionState { CONNECTED, DISCONNECTED }
