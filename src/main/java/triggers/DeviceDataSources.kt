/*
 * Trigger sources for device state: battery, power, screen, call audio mode and network
 * connection. Each declares its category and the events it can raise, and most offer a query for
 * the current state. isPowerConnected reads the sticky battery intent through registerReceiver
 * with a null receiver; no intent or a plugged value of zero counts as unplugged. The audio source
 * listens for mode changes only while a TriggerHub listener is attached. The API 24 network source
 * passes changes through a NetworkEventFilter, so repeated states are dropped.
 */
package triggers

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.BatteryManager
import android.os.PowerManager
import app.hub.TriggerHub
import app.telephony.DeviceSdk
import app.trigger.Trigger
import app.trigger.TriggerCategory
import app.trigger.TriggerType
import java.util.concurrent.Executor

/** Fires on the battery's low and okay broadcasts; the triggers read the sticky battery status. */
class BatteryStateDataSource(val context: Application) : Trigger() {
    override val triggerType = TriggerCategory.BATTERY_STATE_TRIGGER
    override val triggerEvents = listOf(TriggerType.BATTERY_LOW, TriggerType.BATTERY_OK)
}

/** Fires when power is connected or disconnected. */
class PowerConnectedDataSource(val context: Application) : Trigger() {
    override val triggerType = TriggerCategory.POWER_CONNECTED_TRIGGER
    override val triggerEvents = listOf(TriggerType.POWER_CONNECTED, TriggerType.POWER_DISCONNECTED)

    /** True while the sticky battery status says the device is plugged in. */
    fun isPowerConnected(): Boolean =
        (context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            ?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0) != 0
}

/** Fires when the screen turns on or off. */
class ScreenDataSource(private val powerManager: PowerManager) : Trigger() {
    override val triggerType = TriggerCategory.SCREEN_STATE_TRIGGER
    override val triggerEvents = listOf(TriggerType.SCREEN_ON, TriggerType.SCREEN_OFF)

    /**
     * isInteractive is true while the device is ready for use, which follows the screen being on.
     */
    fun isScreenOn(): Boolean = powerManager.isInteractive
}

/** The audio mode says whether a call is on: MODE_IN_CALL for telephony, MODE_IN_COMMUNICATION for VoIP. */
class AudioStateDataSource(
    private val audioManager: AudioManager,
    private val deviceSdk: DeviceSdk,
    private val executor: Executor,
) : Trigger() {
    override val triggerType = TriggerCategory.AUDIO_STATE_TRIGGER
    override val triggerEvents = listOf(
        TriggerType.AUDIO_ON_CALL, TriggerType.AUDIO_NOT_ON_CALL, TriggerType.AUDIO_ON_TELEPHONY_CALL,
        TriggerType.AUDIO_NOT_ON_TELEPHONY_CALL, TriggerType.AUDIO_ON_VOIP_CALL, TriggerType.AUDIO_NOT_ON_VOIP_CALL
    )
    /**
     * Any mode change fires the trigger; the listener does not look at the new mode.
     */
    private val modeListener = AudioManager.OnModeChangedListener { notifyTriggered() }

    /**
     * Exact match: MODE_RINGTONE and other modes count as not being on a telephony call.
     */
    fun isOnTelephonyCall(): Boolean = audioManager.mode == AudioManager.MODE_IN_CALL

    fun isOnVoipCall(): Boolean = audioManager.mode == AudioManager.MODE_IN_COMMUNICATION

    /** From API 31 the audio manager tells of mode changes while a listener is set. */
    override var listener: TriggerHub.TriggerListener? = null
        set(listener) {
            // Read before the assignment, so the change from the old value, not the new value
            // alone, decides registration.
            val wasListening = field != null
            field = listener
            // Below API 31 the listener is stored, but no mode callback is registered, since
            // OnModeChangedListener does not exist there.
            if (!deviceSdk.isAtLeastApi31()) return
            // Registers only on null to non-null and unregisters only on non-null to null, so
            // swapping one listener for another keeps a single registration.
            if (listener != null && !wasListening) {
                audioManager.addOnModeChangedListener(executor, modeListener)
            } else if (listener == null && wasListening) {
                audioManager.removeOnModeChangedListener(modeListener)
            }
        }
}

/** Filters the connected state through to the network triggers: only a change of it fires. */
class NetworkEventFilter {
    private var lastConnected: Boolean? = null

    /**
     * The first call always reports a change because the stored value starts null; for example,
     * true, true, false gives true, false, true. Synchronized keeps the compare and the store
     * together.
     */
    @Synchronized
    fun isChanged(connected: Boolean): Boolean = (lastConnected != connected).also { lastConnected = connected }
}

/** Fires when the device gains or loses its network. */
abstract class NetworkConnectedDataSource : Trigger() {
    override val triggerType = TriggerCategory.NETWORK_CONNECTED_TRIGGER
    override val triggerEvents = listOf(TriggerType.NETWORK_CONNECTED, TriggerType.NETWORK_DISCONNECTED)

    abstract fun isConnected(): Boolean
}

/** From API 24: the network state repository's connection, changes filtered. */
class NetworkConnectedApi24DataSource(
    private val networkStateRepository: repository.NetworkStateRepository,
    networkEventStabiliser: app.networkevent.NetworkEventStabiliser,
    private val networkEventFilter: NetworkEventFilter,
) : NetworkConnectedDataSource(), app.network.NetworkEventListener {
    init {
        // Registers itself as the stabiliser's listener during construction, so no separate setup
        // call is needed.
        networkEventStabiliser.setListener(this)
    }

    override fun isConnected() = networkStateRepository.isConnected()

    override fun onConnectivityChanged() {
        // Reads the current state and fires only if it differs from the last state the filter saw.
        if (networkEventFilter.isChanged(isConnected())) notifyTriggered()
    }
}

/** Before API 24: the active network of the context's ConnectivityManager. */
class NetworkConnectedLegacyDataSource(
    networkStateRepository: repository.NetworkStateRepository,
    networkEventStabiliser: app.networkevent.NetworkEventStabiliser,
    private val context: Context,
) : NetworkConnectedDataSource(), app.network.NetworkEventListener {
    init {
        networkEventStabiliser.setListener(this)
    }

    /**
     * activeNetworkInfo is null without an active network, which counts as disconnected.
     */
    @Suppress("DEPRECATION")
    override fun isConnected() = (context.getSystemService(Context.CONNECTIVITY_SERVICE) as android.net.ConnectivityManager)
        .activeNetworkInfo?.isConnected == true

    /**
     * Fires on every stabilised event without the change filter, so a repeat of the same state
     * fires again.
     */
    override fun onConnectivityChanged() = notifyTriggered()
}
