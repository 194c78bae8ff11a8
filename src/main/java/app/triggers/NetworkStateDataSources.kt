/*
 * Two trigger sources relay the stabiliser's settled connectivity events, and a repository tracks
 * the current connection. Each source hands itself to NetworkEventStabiliser.setListener when
 * built and notifies the hub on every change; the cellular or Wi-Fi state is read later from
 * networkState. DeviceConnectionRepository starts a new DeviceConnection with a random id whenever
 * the connection type differs from the last one, then tells its listeners. Its
 * onConnectivityChanged runs on broadcasts and, after startMonitoring, on network callbacks too.
 */
package app.triggers

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkRequest
import app.connection.ConnectionRepository
import app.connection.DeviceConnection
import app.network.NetworkEventListener
import app.networkevent.NetworkEventStabiliser
import app.repository.DateTimeRepository
import app.trigger.Trigger
import app.trigger.TriggerCategory
import app.trigger.TriggerType
import repository.NetworkStateRepository
import java.util.UUID
import java.util.concurrent.CopyOnWriteArrayList

/** Fires when a settled connectivity change arrives; the triggers read the cellular state. */
class CellularConnectedDataSource(
    val networkState: NetworkStateRepository,
    networkEventStabiliser: NetworkEventStabiliser,
) : Trigger(), NetworkEventListener {
    override val triggerType = TriggerCategory.CELLULAR_CONNECTED_TRIGGER
    override val triggerEvents = listOf(TriggerType.CELLULAR_CONNECTED, TriggerType.CELLULAR_DISCONNECTED)

    init {
        // Registration happens once at construction and lasts for the source's lifetime, whether
        // or not a hub listener is set.
        networkEventStabiliser.setListener(this)
    }

    override fun onConnectivityChanged() = notifyTriggered()
}

/** Fires when a settled connectivity change arrives; the triggers read the Wi-Fi state and SSID. */
class WifiConnectedDataSource(
    val networkState: NetworkStateRepository,
    networkEventStabiliser: NetworkEventStabiliser,
) : Trigger(), NetworkEventListener {
    override val triggerType = TriggerCategory.WIFI_CONNECTED_TRIGGER
    override val triggerEvents =
        listOf(TriggerType.WIFI_CONNECTED, TriggerType.WIFI_CONNECTED_TO_SSID, TriggerType.WIFI_DISCONNECTED)

    init {
        networkEventStabiliser.setListener(this)
    }

    /**
     * Same relay as the cellular source; both fire on the same connectivity events, and only the
     * state their triggers read differs.
     */
    override fun onConnectivityChanged() = notifyTriggered()
}

/** The device's current connection: a new one begins whenever the connection type changes. */
class DeviceConnectionRepository(
    private val networkStateRepository: NetworkStateRepository,
    private val dateTimeRepository: DateTimeRepository,
    private val connectivityManager: ConnectivityManager? = null,
) : ConnectionRepository {
    /**
     * Copy-on-write lets listeners be added or removed during a notification pass, which iterates
     * a snapshot.
     */
    private val listeners = CopyOnWriteArrayList<ConnectionRepository.Listener>()
    /**
     * Both available and lost re-read the connection type; onConnectivityChanged decides whether
     * anything changed.
     */
    private val networkCallback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) = onConnectivityChanged()

        override fun onLost(network: Network) = onConnectivityChanged()
    }

    /** Whether the connection is watched through the connectivity manager's callbacks. */
    @Volatile
    var isMonitoring = false
        private set

    fun startMonitoring() {
        // A second start is ignored, so the callback is registered only once.
        if (isMonitoring) return
        connectivityManager?.registerNetworkCallback(NetworkRequest.Builder().build(), networkCallback)
        isMonitoring = true
        // Reads the connection once at start, so a connection exists before any callback arrives.
        onConnectivityChanged()
    }

    fun stopMonitoring() {
        if (!isMonitoring) return
        // Cleared before unregistering, so a later startMonitoring registers again even if
        // unregistering throws.
        isMonitoring = false
        try {
            connectivityManager?.unregisterNetworkCallback(networkCallback)
        } catch (e: IllegalArgumentException) {
            // The callback was not registered.
        }
    }

    @Volatile
    var connection: DeviceConnection? = null
        private set

    override fun addListener(listener: ConnectionRepository.Listener) {
        listeners.addIfAbsent(listener)
    }

    override fun removeListener(listener: ConnectionRepository.Listener) {
        listeners.remove(listener)
    }

    /** Reads the connection after a connectivity broadcast and tells the listeners if it changed. */
    fun onConnectivityChanged() {
        // A negative type becomes null and is recorded as a connection with no type.
        val type = networkStateRepository.currentConnectionType().takeIf { it >= 0 }
        // For example, type 1 read twice gives one DeviceConnection; then -1 gives a new one with
        // a null type, and a repeated -1 adds nothing because null equals null. While connection
        // is null, any type, null included, starts one.
        if (connection != null && connection?.type == type) return
        val now = dateTimeRepository.getCurrentTimeMillis()
        val newConnection =
            DeviceConnection(UUID.randomUUID().toString(), type, null, now, null, null, null, false, null, null, null)
        // connection is set before listeners run, so a listener that reads it sees the new one.
        connection = newConnection
        listeners.forEach { it.onConnectionChanged(newConnection) }
    }
}
