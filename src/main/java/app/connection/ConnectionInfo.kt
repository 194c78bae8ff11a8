package app.connection

/** Makes the network statistics a task's run collects. */
class ConnectionInfo
