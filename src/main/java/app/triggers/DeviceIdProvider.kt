/*
 * Returns a device id kept in the key-value store, creating it on the first call from the current
 * time and a random suffix, then saving it so later calls return the same value.
 */
package app.triggers

import app.repository.DateTimeRepository
import app.telephony.KeyValueStore
import app.telephony.monitor.IoUtils

class DeviceIdProvider(
    private val keyValueStore: KeyValueStore,
    private val dateTimeRepository: DateTimeRepository
) {

    fun getDeviceId(): String {
        val key = "DEVICE_ID_TIME"
        val deviceId = keyValueStore.getString(key, null)

        // A stored empty string counts as missing, so it gets replaced.
        if (deviceId != null && deviceId.isNotEmpty()) {
            return deviceId
        }

        // New id: creation time plus an 8 character random suffix, stored for later calls
        val randomString = buildString(8) {
            // nextInt(62) matches the 62-character alphabet, so every index is in range.
            repeat((8)) { append(("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz")[IoUtils.random.nextInt(62)]) }
        }
        val newDeviceId = dateTimeRepository.getCurrentTimeMillis().toString() + "_" + randomString

        keyValueStore.putString(key, newDeviceId)

        return newDeviceId
    }
}
