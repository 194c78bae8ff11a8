/*
 * A source of connection changes: listeners are added, told of each changed connection, and
 * removed.
 */
package app.connection

/** The app's store of connections, handed to the speed test view model. */
interface ConnectionRepository {
    fun addListener(listener: Listener)

    fun removeListener(listener: Listener)

    interface Listener {
        fun onConnectionChanged(connection: DeviceConnection)
    }
}
