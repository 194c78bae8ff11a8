/*
 * Routes Android broadcasts to trigger data sources. ReceiverTypeMapper chooses the receiver type
 * that a trigger type needs. BroadcastReceiverFactory builds a CommonBroadcastReceiver for that
 * type. The receiver's filter holds the type's actions, and its callback forwards each broadcast
 * to the matching data source or repository on the ServiceLocator.
 */
package app.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.LocationManager
import android.net.ConnectivityManager
import android.net.wifi.WifiManager
import android.telephony.TelephonyManager
import app.networkevent.NetworkEvent
import app.telephony.ServiceLocator
import app.trigger.TriggerType

/** The broadcasts the trigger data sources listen to, one receiver each. */
enum class BroadcastReceiverType(vararg val actions: String) {
    /**
     * Both battery actions share one receiver, and the callback notifies the data source without
     * passing the intent.
     */
    BATTERY(Intent.ACTION_BATTERY_LOW, Intent.ACTION_BATTERY_OKAY),
    POWER(Intent.ACTION_POWER_CONNECTED, Intent.ACTION_POWER_DISCONNECTED),
    SCREEN(Intent.ACTION_SCREEN_ON, Intent.ACTION_SCREEN_OFF),
    CALL_STATE(TelephonyManager.ACTION_PHONE_STATE_CHANGED),
    /**
     * CONNECTIVITY_ACTION is deprecated on the platform, hence the suppression.
     * WIFI_STATE_CHANGED_ACTION shares this receiver, and the factory tells the two apart by
     * action.
     */
    @Suppress("DEPRECATION")
    CONNECTIVITY(ConnectivityManager.CONNECTIVITY_ACTION, WifiManager.WIFI_STATE_CHANGED_ACTION),
    WIFI_SCAN(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION),
    LOCATION_SETTINGS(LocationManager.PROVIDERS_CHANGED_ACTION),
    DEVICE_BOOT(Intent.ACTION_BOOT_COMPLETED),
    DEVICE_SHUTDOWN(Intent.ACTION_SHUTDOWN)
}

/** A receiver that gives the filter it is registered with. */
interface FilteredReceiver {
    fun intentFilter(): IntentFilter
}

/** Receives the actions of its type and hands each broadcast to [onEvent]. */
open class CommonBroadcastReceiver(private val type: BroadcastReceiverType, private val onEvent: (Intent) -> Unit) :
    BroadcastReceiver(), FilteredReceiver {
    /**
     * Builds a new filter on each call with every action of the type; SCREEN, for example, matches
     * both ACTION_SCREEN_ON and ACTION_SCREEN_OFF.
     */
    override fun intentFilter() = IntentFilter().apply { type.actions.forEach { addAction(it) } }

    /**
     * Passes on the whole intent, so the callback can read its action and extras.
     */
    override fun onReceive(context: Context, intent: Intent) = onEvent(intent)
}

/** The receiver type whose broadcasts feed a trigger type's data source; null for those fed otherwise. */
class ReceiverTypeMapper {
    /**
     * A null result means no broadcast receiver serves that trigger type.
     */
    fun map(triggerType: TriggerType): BroadcastReceiverType? = when (triggerType) {
        TriggerType.BATTERY_LOW, TriggerType.BATTERY_OK -> BroadcastReceiverType.BATTERY
        TriggerType.POWER_CONNECTED, TriggerType.POWER_DISCONNECTED -> BroadcastReceiverType.POWER
        TriggerType.SCREEN_ON, TriggerType.SCREEN_OFF -> BroadcastReceiverType.SCREEN
        TriggerType.ON_CALL, TriggerType.NOT_ON_CALL -> BroadcastReceiverType.CALL_STATE
        // All ten network trigger types share the CONNECTIVITY receiver, so one connectivity
        // broadcast is routed the same way whichever of them a task uses.
        TriggerType.CELLULAR_CONNECTED, TriggerType.CELLULAR_DISCONNECTED, TriggerType.WIFI_CONNECTED,
        TriggerType.WIFI_CONNECTED_TO_SSID, TriggerType.WIFI_DISCONNECTED, TriggerType.WIFI_ON, TriggerType.WIFI_OFF,
        TriggerType.NETWORK_CONNECTED, TriggerType.NETWORK_DISCONNECTED, TriggerType.CONNECTION_CHANGED ->
            BroadcastReceiverType.CONNECTIVITY
        TriggerType.WIFI_SCAN -> BroadcastReceiverType.WIFI_SCAN
        TriggerType.LOCATION_ENABLED_MANDATORY, TriggerType.LOCATION_ENABLED_OPTIONAL,
        TriggerType.LOCATION_DISABLED_MANDATORY, TriggerType.LOCATION_DISABLED_OPTIONAL ->
            BroadcastReceiverType.LOCATION_SETTINGS
        TriggerType.DEVICE_BOOT -> BroadcastReceiverType.DEVICE_BOOT
        TriggerType.DEVICE_SHUTDOWN -> BroadcastReceiverType.DEVICE_SHUTDOWN
        else -> null
    }
}

/** Makes each type's receiver, which passes its broadcasts to the data sources on the locator. */
class BroadcastReceiverFactory(private val serviceLocator: ServiceLocator) {
    @Suppress("DEPRECATION")
    fun create(type: BroadcastReceiverType): BroadcastReceiver = CommonBroadcastReceiver(type) { intent ->
        with(serviceLocator) {
            when (type) {
                // The underscore-prefixed data sources are nullable, and while one is null the
                // safe call drops the broadcast.
                BroadcastReceiverType.BATTERY -> _batteryStateTriggerDataSource?.notifyTriggered()
                BroadcastReceiverType.POWER -> _powerConnectedStateTriggerDataSource?.notifyTriggered()
                BroadcastReceiverType.SCREEN -> screenStateDataSource().notifyTriggered()
                // The EXTRA_STATE string (ringing, off-hook or idle) is passed on as is, and it is
                // null when the extra is absent.
                BroadcastReceiverType.CALL_STATE ->
                    callStateDataSource().onCallStateChanged(intent.getStringExtra(TelephonyManager.EXTRA_STATE))
                BroadcastReceiverType.CONNECTIVITY -> {
                    // A change of the Wi-Fi radio state reaches only the stabiliser.
                    // CONNECTIVITY_ACTION also tells the device connection repository.
                    if (intent.action == WifiManager.WIFI_STATE_CHANGED_ACTION) {
                        networkEventStabiliser().onEvent(NetworkEvent.WIFI_STATE_CHANGED)
                    } else {
                        networkEventStabiliser().onEvent(NetworkEvent.CONNECTIVITY_CHANGED)
                        deviceConnectionRepository.onConnectivityChanged()
                    }
                }
                BroadcastReceiverType.WIFI_SCAN -> _wifiScanTriggerDataSource?.notifyTriggered()
                // The repository reads the providers again and tells its listeners (see
                // LocationSettingsRepository.onProvidersChanged).
                BroadcastReceiverType.LOCATION_SETTINGS -> locationSettingsRepository().onProvidersChanged()
                BroadcastReceiverType.DEVICE_BOOT -> _deviceBootTriggerDataSource?.notifyTriggered()
                BroadcastReceiverType.DEVICE_SHUTDOWN -> _deviceShutdownTriggerDataSource?.notifyTriggered()
            }
        }
    }
}
