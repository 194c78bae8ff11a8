/*
 * Passive-provider updates are requested only while at least one listener of either kind is
 * registered. Every add, remove and release recomputes this through updateRequest, which applies
 * the change on the main looper. Each fix replaces the stored location, restarts an expiry timer
 * of maxAgeMillis on the main handler and notifies the location listeners. If no newer fix comes
 * before the timer fires, the expiry listeners are told. The listener lists are copy-on-write, so
 * a callback may add or remove listeners while the list is being walked.
 */
package app.repository

import android.annotation.SuppressLint
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import app.config.Task
import app.converter.LocationConverter
import app.location.DeviceLocation
import app.validation.LocationValidator
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The device's last location, from the passive provider while anyone listens. Tells its listeners
 * of each new location, and tells the expiry listeners when a location outlives the config's max age.
 */
class LocationRepository(
    private val locationManager: LocationManager?,
    private val locationConverter: LocationConverter,
    private val locationValidator: LocationValidator,
) : LocationListener {
    interface LocationExpiredListener {
        fun onLocationExpired()
    }

    interface DeviceLocationListener {
        fun onDeviceLocationChanged(deviceLocation: DeviceLocation)
    }

    private val expiredListeners = CopyOnWriteArrayList<LocationExpiredListener>()
    private val deviceLocationListeners = CopyOnWriteArrayList<DeviceLocationListener>()
    private val handler = Handler(Looper.getMainLooper())
    /**
     * A single Runnable instance, so removeCallbacks can cancel the pending expiry.
     */
    private val expire = Runnable { expiredListeners.forEach { it.onLocationExpired() } }
    /**
     * True while updates are requested; it changes only after a request or a removal succeeds.
     */
    private var requesting = false

    @Volatile
    private var deviceLocation: DeviceLocation = Task.NO_LOCATION

    fun getDeviceLocation(): DeviceLocation = deviceLocation

    fun hasExpiredListener(listener: LocationExpiredListener) = expiredListeners.contains(listener)
    /**
     * CopyOnWriteArrayList.add accepts duplicates and returns true, so a listener added twice is
     * told twice and needs two removes.
     */
    fun addExpiredListener(listener: LocationExpiredListener) = expiredListeners.add(listener).also { updateRequest() }
    fun removeExpiredListener(listener: LocationExpiredListener) = expiredListeners.remove(listener).also { updateRequest() }

    fun hasDeviceLocationListener(listener: DeviceLocationListener) = deviceLocationListeners.contains(listener)
    fun addDeviceLocationListener(listener: DeviceLocationListener) =
        deviceLocationListeners.add(listener).also { updateRequest() }
    fun removeDeviceLocationListener(listener: DeviceLocationListener) =
        deviceLocationListeners.remove(listener).also { updateRequest() }

    /** Drops every listener, so location updates stop. */
    fun release() {
        expiredListeners.clear()
        deviceLocationListeners.clear()
        // Cancels any pending expiry so that no listener is called after release; the stored
        // location is kept.
        handler.removeCallbacks(expire)
        updateRequest()
    }

    @SuppressLint("MissingPermission")
    private fun updateRequest() {
        val wanted = expiredListeners.isNotEmpty() || deviceLocationListeners.isNotEmpty()
        // Nothing to do without a LocationManager or when the need hasn't changed; adding a second
        // listener while updates are requested returns here.
        if (locationManager == null || wanted == requesting) return
        handler.post {
            try {
                if (wanted) {
                    // The passive provider with 0 ms and 0 m delivers every fix that other
                    // requesters obtain, without asking for any fix itself.
                    locationManager.requestLocationUpdates(LocationManager.PASSIVE_PROVIDER, 0L, 0f, this, Looper.getMainLooper())
                } else {
                    locationManager.removeUpdates(this)
                }
                // Set only on success, so after a SecurityException the next listener change tries
                // again.
                requesting = wanted
            } catch (e: SecurityException) {
                // Without a location permission no location arrives.
            }
        }
    }

    override fun onLocationChanged(location: Location) {
        val newLocation = locationConverter.convertForward(location)
        deviceLocation = newLocation
        // Restarting the timer times expiry from the latest fix: with a 60 s max age, fixes at 0 s
        // and 40 s expire at 100 s.
        handler.removeCallbacks(expire)
        handler.postDelayed(expire, locationValidator.maxAgeMillis)
        // Listeners run after the location is stored, so getDeviceLocation inside the callback
        // returns the new one.
        deviceLocationListeners.forEach { it.onDeviceLocationChanged(newLocation) }
    }
}
