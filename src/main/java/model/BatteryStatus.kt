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
    fun toJsonString(): String = JSONObject().apply {
        JsonFieldReader.putIfNotNull(this, "current_battery_level", currentBatteryLevel)
        JsonFieldReader.putIfNotNull(this, "current_battery_scale", currentBatteryScale)
        JsonFieldReader.putIfNotNull(this, "current_battery_plugged", currentBatteryPlugged)
        JsonFieldReader.putIfNotNull(this, "current_battery_status", currentBatteryStatus)
        JsonFieldReader.putIfNotNull(this, "current_battery_technology", currentBatteryTechnology)
        JsonFieldReader.putIfNotNull(this, "current_battery_temperature", currentBatteryTemperature)
        JsonFieldReader.putIfNotNull(this, "current_battery_health", currentBatteryHealth)
        JsonFieldReader.putIfNotNull(this, "current_battery_voltage", currentBatteryVoltage)
        JsonFieldReader.putIfNotNull(this, "current_battery_present", currentBatteryPresent)
        JsonFieldReader.putIfNotNull(this, "battery_current_average", batteryCurrentAverage)
        JsonFieldReader.putIfNotNull(this, "battery_current_now", batteryCurrentNow)
        JsonFieldReader.putIfNotNull(this, "battery_charge_counter", batteryChargeCounter)
        JsonFieldReader.putIfNotNull(this, "battery_energy_counter", batteryEnergyCounter)
        JsonFieldReader.putIfNotNull(this, "battery_charging_cycle_count", batteryChargingCycleCount)
    }.toString()
}
