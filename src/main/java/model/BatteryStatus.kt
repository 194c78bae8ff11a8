/*
 * Holds one battery snapshot whose readings are all nullable, and turns it into JSON object text.
 * toJsonString builds a fresh JSONObject, hands each field to JsonFieldReader.put under a fixed
 * snake_case key, and returns the object's string. How a null reading appears in that text is
 * decided by JsonFieldReader.put, not here.
 */
package model

import app.json.JsonFieldReader
import org.json.JSONObject

/** The device report's BatteryStatus section, stored as JSON text under its own key. */
data class BatteryStatus(
    val currentBatteryLevel: Int?,
    val currentBatteryScale: Int?,
    val currentBatteryPlugged: Int?,
    val currentBatteryStatus: Int?,
    val currentBatteryTechnology: String?,
    val currentBatteryTemperature: Int?,
    val currentBatteryHealth: Int?,
    val currentBatteryVoltage: Int?,
    val currentBatteryPresent: Boolean?,
    val batteryCurrentAverage: Long?,
    val batteryCurrentNow: Long?,
    val batteryChargeCounter: Long?,
    val batteryEnergyCounter: Long?,
    val batteryChargingCycleCount: Int?,
) {
    /**
     * Each key is the field name in snake_case, e.g. currentBatteryLevel goes under
     * current_battery_level and batteryChargingCycleCount under battery_charging_cycle_count;
     * renaming a key changes the JSON every reader of this text sees. Since all fields are vals,
     * repeated calls on one instance give the same text.
     */
    fun toJsonString(): String = JSONObject().apply {
        JsonFieldReader.put(this, "current_battery_level", currentBatteryLevel)
        JsonFieldReader.put(this, "current_battery_scale", currentBatteryScale)
        JsonFieldReader.put(this, "current_battery_plugged", currentBatteryPlugged)
        JsonFieldReader.put(this, "current_battery_status", currentBatteryStatus)
        JsonFieldReader.put(this, "current_battery_technology", currentBatteryTechnology)
        JsonFieldReader.put(this, "current_battery_temperature", currentBatteryTemperature)
        JsonFieldReader.put(this, "current_battery_health", currentBatteryHealth)
        JsonFieldReader.put(this, "current_battery_voltage", currentBatteryVoltage)
        JsonFieldReader.put(this, "current_battery_present", currentBatteryPresent)
        JsonFieldReader.put(this, "battery_current_average", batteryCurrentAverage)
        JsonFieldReader.put(this, "battery_current_now", batteryCurrentNow)
        JsonFieldReader.put(this, "battery_charge_counter", batteryChargeCounter)
        JsonFieldReader.put(this, "battery_energy_counter", batteryEnergyCounter)
        JsonFieldReader.put(this, "battery_charging_cycle_count", batteryChargingCycleCount)
    }.toString()
}
