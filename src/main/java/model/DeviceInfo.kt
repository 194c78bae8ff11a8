/*
 * Holds free and used byte counts for storage and RAM and turns them into JSON object text.
 */
package model

import app.json.JsonFieldReader
import org.json.JSONObject

/** The device report's DeviceInfo section, stored as JSON text under its own key. */
data class DeviceInfo(
    val deviceStorageFreeBytes: Long?,
    val deviceStorageUsedBytes: Long?,
    val deviceRamFreeBytes: Long?,
    val deviceRamUsedBytes: Long?,
) {
    /**
     * Unlike the other sections, these keys are upper-case, e.g. DEVICE_RAM_FREE_BYTES; a reader
     * must look them up in that exact case.
     */
    fun toJsonString(): String = JSONObject().apply {
        JsonFieldReader.put(this, "DEVICE_STORAGE_FREE_BYTES", deviceStorageFreeBytes)
        JsonFieldReader.put(this, "DEVICE_STORAGE_USED_BYTES", deviceStorageUsedBytes)
        JsonFieldReader.put(this, "DEVICE_RAM_FREE_BYTES", deviceRamFreeBytes)
        JsonFieldReader.put(this, "DEVICE_RAM_USED_BYTES", deviceRamUsedBytes)
    }.toString()
}
