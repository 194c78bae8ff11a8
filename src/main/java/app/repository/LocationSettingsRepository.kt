/*
 * Reports location as on when the GPS or the network provider is enabled. onProvidersChanged,
 * which the LOCATION_SETTINGS broadcast calls, pushes the settings computed at that moment to
 * every listener.
 */
package app.repository

import android.location.LocationManager
import model.LocationSettings
import java.util.concurrent.CopyOnWriteArrayList

/** Whether location is on; its listeners hear of each change of the location providers. */
class LocationSettingsRepository(private val locationManager: LocationManager?) {
    interface LocationSettingsListener {
        fun onLocationSettingsChanged(locationSettings: LocationSettings)
    }

    private val listeners = CopyOnWriteArrayList<LocationSettingsListener>()

    fun settings(): LocationSettings = LocationSettings(
        locationManager?.let {
            // Either provider is enough; with no LocationManager the settings always say off.
            it.isProviderEnabled(LocationManager.GPS_PROVIDER) || it.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
        } ?: false
    )

    fun addListener(listener: LocationSettingsListener) {
        // addIfAbsent makes a second add of the same listener do nothing, so it is still told only
        // once.
        listeners.addIfAbsent(listener)
    }

    fun removeListener(listener: LocationSettingsListener) {
        listeners.remove(listener)
    }

    /** The providers changed: tells the listeners the settings now. */
    fun onProvidersChanged() {
        // Computed once, so every listener gets the same snapshot.
        val settings = settings()
        listeners.forEach { it.onLocationSettingsChanged(settings) }
    }
}
