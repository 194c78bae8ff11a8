/*
 * Flattens a ConnectionInfoItem into a flat key-value map. Fixed fields go straight into the map,
 * and nullable ones go through MapPutHelper.put. The cell tower is stored as a JSON string. The
 * location is split into separate ALTITUDE, LATITUDE, LOC_ and related keys, but only when both
 * latitude and longitude are known. The companion holds shared empty arrays and two binary-search
 * helpers that map itself does not call.
 */
package app.mapper

import app.converter.JobResultToJsonMapper
import app.result.ConnectionInfoItem
import app.result.LocationInfo
import app.core.MapPutHelper

class ConnectionResultMapper : JobResultToJsonMapper<Any, Any> {

    override fun map(input: Any): Any {
        // The cast throws ClassCastException for any other input type, so callers must pass a
        // ConnectionInfoItem despite the Any signature.
        input as ConnectionInfoItem
        // The map is typed HashMap<String, Any>, so every value placed in the literal below must
        // be non-null.
        return hashMapOf<String, Any>(
            "_id" to input.id,
            "TIME" to input.time,

            "NAME" to input.taskName,
            "APP_VRS_CODE" to input.appVrsCode,
            "DC_VRS_CODE" to input.dcVrsCode,
            "DB_VRS_CODE" to input.dbVrsCode,
            "ANDROID_VRS" to input.androidVrs,
            "ANDROID_SDK" to input.androidSdk,
            "CLIENT_VRS_CODE" to input.clientVrsCode,
            "COHORT_ID" to input.cohortId,
            "REPORT_CONFIG_REVISION" to input.reportConfigRevision,
            "REPORT_CONFIG_ID" to input.reportConfigId,
            "CONFIG_HASH" to input.configHash,

            "CONNECTION_ID" to input.connectionId
        ).apply {
            MapPutHelper.put(this, "CONNECTION_START_TIME", input.connectionStartTime)
            MapPutHelper.put(this, "CONNECTION_END_TIME", input.connectionEndTime)
            MapPutHelper.put(this, "DEVICE_CONNECTION_TYPE", input.connectionType)
            MapPutHelper.put(this, "DEVICE_CONNECTION_MOBILE_SUBTYPE", input.mobileSubtype)
            MapPutHelper.put(this, "DEVICE_CONNECTION_WIFI_BSSID", input.wifiBssid)
            // The cell tower is stored as its JSON text rather than as a JSONObject, or as null
            // when there is no cell tower.
            MapPutHelper.put(
                this, "DEVICE_CONNECTION_CELL_TOWER",
                input.cellTower?.toJson()?.toString()
            )
            // Roaming is encoded as 1 or 0 instead of a Boolean.
            put("DEVICE_CONNECTION_IS_ROAMING", if (input.isRoaming) 1 else 0)
            MapPutHelper.put(this, "DEVICE_CONNECTION_NETWORK_ID_SIM", input.simId)
            MapPutHelper.put(this, "DEVICE_CONNECTION_NETWORK_NAME_SIM", input.simName)
            // All location keys depend on both coordinates. For example, a location with latitude
            // set but longitude null writes no location keys at all, not even altitude or
            // accuracy.
            input.location?.let { locationInfo: LocationInfo ->
                if (locationInfo.longitude != null && locationInfo.latitude != null) {
                    MapPutHelper.put(
                        this,
                        "ALTITUDE",
                        locationInfo.altitude,
                    )
                    MapPutHelper.put(
                        this,
                        "LATITUDE",
                        locationInfo.latitude,
                    )
                    MapPutHelper.put(
                        this,
                        "LONGITUDE",
                        locationInfo.longitude,
                    )
                    MapPutHelper.put(
                        this,
                        "LOC_ACCURACY",
                        locationInfo.accuracy,
                    )
                    MapPutHelper.put(
                        this,
                        "LOC_AGE",
                        locationInfo.age,
                    )
                    // A known mocking flag becomes 1 or 0, and an unknown one stays null.
                    MapPutHelper.put(
                        this,
                        "LOC_MOCKING_ENABLED",
                        locationInfo.mockingEnabled?.let { if (it) 1 else 0 },
                    )
                    MapPutHelper.put(
                        this,
                        "LOC_SPEED",
                        locationInfo.speed,
                    )
                    MapPutHelper.put(
                        this,
                        "LOC_TIME",
                        locationInfo.time,
                    )
                    MapPutHelper.put(this, "LOC_PROVIDER", locationInfo.provider)
                    MapPutHelper.put(
                        this,
                        "LOC_MSL_ALTITUDE_METERS",
                        locationInfo.mslAltitudeMeters,
                    )
                    MapPutHelper.put(
                        this,
                        "LOC_MSL_ALTITUDE_ACCURACY_METERS",
                        locationInfo.mslAltitudeAccuracyMeters
                    )
                    MapPutHelper.put(
                        this,
                        "ALTITUDE_ACCURACY_METERS",
                        locationInfo.altitudeAccuracyMeters
                    )
                }
            }
            // The NR state and last task time are written whether or not a location was present.
            MapPutHelper.put(this, "DEVICE_CONNECTION_NR_STATE", input.nrState)
            MapPutHelper.put(
                this,
                "DEVICE_CONNECTION_LAST_TASK_TIME",
                input.lastTaskTime
            )
        }
    }

    companion object {
        /**
         * EMPTY_INTS is one shared zero-length array, handed out instead of allocating a new empty
         * array each time.
         */
        @JvmField
        val EMPTY_INTS = IntArray(0)

        @JvmField
        val EMPTY_OBJECTS = arrayOfNulls<Any>(0)

        /**
         * Binary search over the first [size] elements of a sorted [array]; returns the index of
         * [value], or the inverted insertion point when it is absent.
         */
        @JvmStatic
        fun binarySearchInts(array: IntArray, size: Int, value: Int): Int {
            // Only indices 0 to size-1 are searched. Elements after size are ignored even if the
            // array is longer.
            var low = 0
            var high = size - 1
            while (low <= high) {
                // The unsigned shift gives the right midpoint even when low + high overflows
                // Int.MAX_VALUE.
                val mid = (low + high) ushr 1
                val midValue = array[mid]
                if (midValue < value) {
                    low = mid + 1
                } else if (midValue <= value) {
                    return mid
                } else {
                    high = mid - 1
                }
            }
            // Example: searching [2, 5, 9] with size 3 for 6. The first step has mid=1, and 5<6
            // sets low=2. The next step has mid=2, and 9>6 sets high=1. The loop ends with low=2,
            // so the result is -3. The caller recovers insertion point 2 with inv(). With size 0
            // the result is -1.
            return low.inv()
        }

        /**
         * Binary search over the first [size] elements of a sorted [array]; returns the index of
         * [value], or the inverted insertion point when it is absent.
         */
        @JvmStatic
        fun binarySearchLongs(array: LongArray, size: Int, value: Long): Int {
            // Same algorithm as binarySearchInts applied to a LongArray, including the inverted
            // insertion point when the value is absent.
            var low = 0
            var high = size - 1
            while (low <= high) {
                val mid = (low + high) ushr 1
                val midValue = array[mid]
                if (midValue < value) {
                    low = mid + 1
                } else if (midValue <= value) {
                    return mid
                } else {
                    high = mid - 1
                }
            }
            return low.inv()
        }
    }

}
