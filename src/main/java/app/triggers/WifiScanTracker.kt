/*
 * Holds a WifiManager plus mutable scan and request times and the last coordinates.
 */
package app.triggers

import android.net.wifi.WifiManager

class WifiScanTracker(val wifiManager: WifiManager) {
    var lastScanMillis: Long = 0
    var lastRequestMillis: Long = -1
    var lastLatitude = 0.0
    var lastLongitude = 0.0
}
